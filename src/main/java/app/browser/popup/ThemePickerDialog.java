/*
 * Color theme picker dialog with four colored options in a grid and cancel and confirm text
 * buttons. Construction builds the options and marks the one that matches the saved theme color.
 * Grid taps, through ThemeItemClickListener and the static accessors, only move the selection.
 * Confirm passes the selected color to ThemeManager.setTheme with type 1 and closes; cancel just
 * closes.
 */
package app.browser.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelio.browser.R;

import app.core.browser.BrowserManager;
import app.browser.core.theme.ThemeManager;

import java.util.ArrayList;

public class ThemePickerDialog extends Dialog implements View.OnClickListener {
    public GridView themeGrid;
    public TextView cancelView;
    public boolean nightMode;
    public TextView confirmView;
    public ArrayList<ThemeOption> options = new ArrayList<>();
    public ThemeOption selected;

    /**
     * One grid entry. Its color string must be accepted by Color.parseColor, and the adapter reads
     * selected to show or hide the check icon.
     */
    static class ThemeOption {
        public String color;

        public boolean selected;

        public String title;

        public ThemeOption(String str, String str2) {
            this.title = str;
            this.color = str2;
        }
    }

    /**
     * Stored in each row's tag so that recycled rows skip the findViewById lookups.
     */
    static class ThemeOptionHolder {
        public ImageView checkIcon;
        public FrameLayout colorView;

        public TextView titleView;

        public ThemeOptionHolder() {
        }
    }

    /**
     * Holds the dialog's own options list rather than a copy, so flag changes made by the listener
     * appear after notifyDataSetChanged.
     */
    static class ThemeOptionAdapter extends BaseAdapter {
        public Context context;
        public ArrayList<ThemeOption> options;

        public ThemeOptionAdapter(Context context, ArrayList<ThemeOption> arrayList) {
            this.options = arrayList;
            this.context = context;
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows instead of an exception.
            return this.options == null ? 0 : this.options.size();
        }

        @Override
        public Object getItem(int i) {
            return (this.options == null || this.options.size() <= i) ? null : Integer.valueOf(this.options.size());
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ThemeOptionHolder themeOptionHolder;
            // Only new rows are inflated and get a holder; recycled rows reuse the holder kept in
            // their tag.
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.iw, viewGroup, false);
                themeOptionHolder = new ThemeOptionHolder();
                themeOptionHolder.titleView = (TextView) view.findViewById(R.id.a5f);
                themeOptionHolder.colorView = (FrameLayout) view.findViewById(R.id.a0e);
                themeOptionHolder.checkIcon = (ImageView) view.findViewById(R.id.a1x);
                view.setTag(themeOptionHolder);
            } else {
                themeOptionHolder = (ThemeOptionHolder) view.getTag();
            }
            ThemeOption themeOption = this.options.get(i);
            if (themeOption.selected) {
                themeOptionHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                themeOptionHolder.checkIcon.setVisibility(View.GONE);
            }
            themeOptionHolder.titleView.setText(themeOption.title);
            // Color.parseColor throws IllegalArgumentException for a malformed string, so every
            // option color must be a valid #RRGGBB value.
            themeOptionHolder.colorView.setBackgroundColor(Color.parseColor(themeOption.color));
            return view;
        }
    }

    public ThemePickerDialog(Context context) {
        super(context);
        initViews();
    }

    /**
     * Static accessors that let ThemeItemClickListener read and replace the dialog's options and
     * selection. The raw list type is why the listener casts each element.
     */
    public static ArrayList getOptions(ThemePickerDialog dialog) {
        return dialog.options;
    }

    public static ThemeOption getSelected(ThemePickerDialog dialog) {
        return dialog.selected;
    }

    public static ThemeOption setSelected(ThemePickerDialog dialog, ThemeOption option) {
        dialog.selected = option;
        return option;
    }

    /**
     * The selection defaults to the blue option, but a flag is set only when the saved color
     * matches, so an unknown color shows no check icon while confirm would still apply blue.
     * Example: a saved "#66bb6a" maps to case 2 and flags the green option, which is then added
     * second in the grid.
     */
    private ArrayList<ThemeOption> buildOptions() {
        ThemeOption blueOption = new ThemeOption(getContext().getString(R.string.gj), "#4a8ff8");
        ThemeOption orangeOption = new ThemeOption(getContext().getString(R.string.ac5), "#FFBA4B");
        ThemeOption greenOption = new ThemeOption(getContext().getString(R.string.sd), "#66bb6a");
        ThemeOption redOption = new ThemeOption(getContext().getString(R.string.a2h), "#E4493E");
        ThemeOption defaultOption = blueOption;
        this.selected = defaultOption;
        String savedColor = BrowserManager.getInstance().getThemeColor();
        int index;
        // The match is exact and case-sensitive, so "#4A8FF8" falls to the default case of -1. The
        // index is only a local code, not a list position. getThemeColor must not return null,
        // because a string switch on null throws NullPointerException.
        switch (savedColor) {
            case "#4a8ff8":
                index = 0;
                break;
            case "#66bb6a":
                index = 2;
                break;
            case "#E4493E":
                index = 3;
                break;
            case "#FFBA4B":
                index = 1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                defaultOption.selected = true;
                this.selected = defaultOption;
                break;
            case 1:
                orangeOption.selected = true;
                this.selected = orangeOption;
                break;
            case 2:
                greenOption.selected = true;
                this.selected = greenOption;
                break;
            case 3:
                redOption.selected = true;
                this.selected = redOption;
                break;
        }
        this.options.add(defaultOption);
        this.options.add(greenOption);
        this.options.add(orangeOption);
        this.options.add(redOption);
        return this.options;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids other than the two buttons are ignored. Confirm's selection is never null, because
        // buildOptions always assigns one.
        if (id != R.id.f5) {
            if (id == R.id.gs) {
                ThemeManager.instance.setTheme(1, this.selected.color);
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    private void initViews() {
        this.nightMode = ThemeManager.instance.isNightMode();
        // The style is applied to the context before the layout is set, so that inflation picks it
        // up.
        getContext().setTheme(R.style.mg);
        getWindow().setSoftInputMode(32);
        super.setContentView(R.layout.iv);
        this.cancelView = (TextView) findViewById(R.id.f5);
        this.confirmView = (TextView) findViewById(R.id.gs);
        this.themeGrid = (GridView) findViewById(R.id.gb);
        this.cancelView.setOnClickListener(this);
        this.confirmView.setOnClickListener(this);
        // buildOptions has to run here, before the listener is attached, because it fills the list
        // and the selection the listener reads.
        ThemeOptionAdapter themeOptionAdapter = new ThemeOptionAdapter(getContext(), buildOptions());
        themeGrid.setAdapter(themeOptionAdapter);
        themeGrid.setOnItemClickListener(new ThemeItemClickListener(this, themeOptionAdapter));
        // nightMode is read once at construction, so the frame, the title, the cancel text and the
        // two views below keep their colors if the theme changes while the dialog is open.
        int i = com.bc.datalayer.R.color.dark_text_color;
        findViewById(R.id.a0b).setBackgroundResource(this.nightMode ? com.bc.datalayer.R.drawable.shape_custom_dialog_bg_night : com.bc.datalayer.R.drawable.shape_custom_dialog_bg);
        ((TextView) findViewById(R.id.a67)).setTextColor(this.nightMode ? getContext().getResources().getColor(com.bc.datalayer.R.color.dark_text_color) : getContext().getResources().getColor(R.color.rb));
        TextView textView = this.cancelView;
        Resources resources = this.nightMode ? getContext().getResources() : getContext().getResources();
        if (!this.nightMode) {
            i = R.color.dy;
        }
        textView.setTextColor(resources.getColor(i));
        findViewById(R.id.ih).setBackgroundColor(Color.parseColor(this.nightMode ? "#363A42" : "#EEEEEE"));
        findViewById(R.id.ii).setBackgroundColor(Color.parseColor(this.nightMode ? "#363A42" : "#EEEEEE"));
    }
}
