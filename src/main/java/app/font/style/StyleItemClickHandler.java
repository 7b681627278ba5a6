package app.font.style;

import android.view.View;

import com.example.fontlibs.FontTextStyleAdapter;

/** A tap on a text style: it becomes the selected one. */
public class StyleItemClickHandler implements View.OnClickListener {
    private final FontTextStyleAdapter adapter;
    private final int position;

    public StyleItemClickHandler(FontTextStyleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
    }
}
