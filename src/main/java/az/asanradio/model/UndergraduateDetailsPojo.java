/*
 * Holds four string fields, each with a getter and a setter that store and return the value
 * unchanged; nothing checks or converts them, so null or empty strings pass straight through.
 */
package az.asanradio.model;

/**
 * One cached schedule entry: list index, title, start time and presenter.
 */
public class UndergraduateDetailsPojo {

	private String id;
	private String name;
	private String time;
	private String aparici;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAparici() {
		return aparici;
	}

	public void setAparici(String aparici) {
		this.aparici = aparici;
	}
}
