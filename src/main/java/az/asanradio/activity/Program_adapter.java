/*
 * Binds three parallel lists of titles, start times and presenters to item_view2 rows, one row per
 * index. The adapter keeps the caller's list objects, so later changes to those lists show up
 * after a refresh.
 */
package az.asanradio.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import az.asanradio.R;

import java.util.ArrayList;
import java.util.List;

public class Program_adapter extends ArrayAdapter<String> {

	Context context;
	List<String> name = new ArrayList<>();
	List<String> time = new ArrayList<>();
	List<String> aparici = new ArrayList<>();
	Typeface fBold,fSemibold,fRegular;
	public Program_adapter(Context c, List<String> name, List<String> time,List<String> aparici) {
		// The base class gets the time list, so the row count is its size. The name and aparici
		// lists must be at least that long, or getView throws IndexOutOfBoundsException.
		super(c, R.layout.item_view2, R.id.progname, time);

		this.context = c;
		this.name = name;
		this.time = time;
		this.aparici = aparici;

		// Fonts are loaded once per adapter, not once per row.
		fBold = Typeface.createFromAsset(context.getAssets(),"fonts/font_bold.otf");
		fRegular = Typeface.createFromAsset(context.getAssets(),"fonts/font_regular.otf");
		fSemibold = Typeface.createFromAsset(context.getAssets(),"fonts/font_semibold.otf");

	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.item_view2, parent, false);
		}

		TextView lv_title = row.findViewById(R.id.progname);
		TextView lv_time = row.findViewById(R.id.progtime);
		TextView lv_aparici = row.findViewById(R.id.progaparici);
		// Made visible again because a recycled row may have been hidden for an earlier position
		// that had no presenter.
		lv_aparici.setVisibility(View.VISIBLE);
		lv_title.setText(name.get(position));
		lv_time.setText(time.get(position));
		// An empty presenter hides the line; any other value is shown after the "aparici: "
		// prefix.
		if(aparici.get(position).equals("")){
			lv_aparici.setVisibility(View.GONE);
		}
		else{
			lv_aparici.setText("aparici: "+aparici.get(position));
		}
		lv_aparici.setTypeface(fRegular);
		lv_title.setTypeface(fBold);
		lv_time.setTypeface(fSemibold);
		return row;
	}

}
