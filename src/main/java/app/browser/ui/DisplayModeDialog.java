/*
 * Shows a dialog of four checkable text-size options and saves the choice. Each option's tag comes
 * from one string array and its display label from a second array at the same index. On creation
 * the option whose tag equals the stored text size is checked. Clicking an option, or the row
 * around it, checks that option alone, passes its label to the listener and dismisses the dialog.
 * DialogDismissListener2 then writes the selected tag back to the settings. The dialog registers
 * with the theme manager, and its rows, check marks, panels and labels switch between night and
 * day resources.
 */
package app.browser.ui;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lornelio.browser.R;

import app.browser.popup.CustomDialog;
import browser.settings.BrowserSettings;
import app.browser.core.theme.ThemeManager;

public class DisplayModeDialog extends CustomDialog implements View.OnClickListener{

	/**
	 * Receives the display label, not the stored value, of the chosen option. selectByTag and
	 * selectDefault call it directly, so setListener must be called before any option is picked or
	 * selectDefault runs.
	 */
	public OptionListener listener;

	public CheckedTextView optionOne,optionTwo,optionThree,optionFour;

	public TextView labelOne,labelTwo,labelThree,labelFour;

	/**
	 * Tags for the four options, read from a resource array. initOptions reads indices 0 to 3, so
	 * the array needs at least four entries. Its order must match optionLabels, because
	 * selectByTag pairs the two by index.
	 */
	public String[] optionValues;
	public String[] optionLabels;

	public View panelTop,panelMiddle,panelBottom;

	// the option which is selected
	public CheckedTextView selectedOption;

	/**
	 * Clickable rows around the options. Clicking a row has the same effect as clicking its
	 * option.
	 */
	public View rowOne,rowTwo,rowThree,rowFour;


	/**
	 * initViews runs first so that every row, panel, option and label field that onStatusChanged
	 * touches is assigned before the dialog goes to the theme manager.
	 */
	public DisplayModeDialog(Context context) {

		super(context);

		initViews(context);
		ThemeManager.instance.register(this,true);
	}

	/**
	 * Used by the dismiss listener to read the current choice. It stays null if the stored size
	 * matched no option and nothing has been clicked.
	 */
	public static CheckedTextView getSelected(DisplayModeDialog dialog) {
		return dialog.selectedOption;
	}

	/**
	 * Implemented by callers to learn which label the user picked.
	 */
	public static interface OptionListener{
		public void onOptionSelected(String value);
	}

	private void initViews(Context context){
		this.setCanceledOnTouchOutside(true);

		// The content layout must be set before any findViewById call below, or the lookups find
		// nothing.
		this.setContentLayout(R.layout.j1);

		panelTop = findViewById(R.id.i3);
		panelMiddle = findViewById(R.id.i4);
		panelBottom = findViewById(R.id.i5);

		this.setNegativeButtonRes(R.string.h6, new CancelButtonListener(this));
		this.setTitle(getContext().getString(R.string.vm));

		// Rows are wired before options. Both register this dialog as their click listener.
		initRows();
		initOptions(context);

		// Saving happens on dismiss, so every way of closing the dialog saves whatever option is
		// currently selected. This includes a cancel by touching outside.
		setOnDismissListener(new DialogDismissListener2(this));
	}

	private void initOptions(Context context){
		String currSize = BrowserSettings.readTextSize(context);
		optionValues = getContext().getResources().getStringArray(R.array.r);
		optionLabels = context.getResources().getStringArray(R.array.q);

		optionOne = (CheckedTextView) findViewById(R.id.fn);
		optionOne.setTag(optionValues[0]);
		optionOne.setOnClickListener(this);

		optionTwo = (CheckedTextView) findViewById(R.id.fm);
		optionTwo.setOnClickListener(this);
		optionTwo.setTag(optionValues[1]);

		optionThree = (CheckedTextView) findViewById(R.id.fi);
		optionThree.setTag(optionValues[2]);
		optionThree.setOnClickListener(this);

		optionFour = (CheckedTextView) findViewById(R.id.fj);
		optionFour.setTag(optionValues[3]);
		optionFour.setOnClickListener(this);

		// The first matching index wins. For example, if currSize equals optionValues[2], only the
		// third option is checked and becomes selectedOption. If the size matches none of the
		// four, nothing is checked.
		if (optionValues[0].equals(currSize)) {
			optionOne.setChecked(true);
			selectedOption = optionOne;
		}
		else if (optionValues[1].equals(currSize)) {
			optionTwo.setChecked(true);
			selectedOption = optionTwo;
		}
		else if (optionValues[2].equals(currSize)) {
			optionThree.setChecked(true);
			selectedOption = optionThree;
		}  else if (optionValues[3].equals(currSize)) {
			optionFour.setChecked(true);
			selectedOption = optionFour;
		}

		labelOne = (TextView) findViewById(R.id.a9x);
		labelTwo = (TextView) findViewById(R.id.a9w);
		labelThree = (TextView) findViewById(R.id.a9u);
		labelFour = (TextView) findViewById(R.id.a9v);

		int sdkInt = Build.VERSION.SDK_INT;
	}

	/**
	 * Looks at every value and, for each index whose value equals the tag, sends the label at that
	 * same index to the listener. For example, a tag equal to optionValues[1] sends
	 * optionLabels[1]. A tag with no match sends nothing, and repeated values would send more than
	 * once.
	 */
	private void selectByTag(String value){
		for(int i = 0 ; i < optionValues.length ; i++){
			if(value.equals(optionValues[i])){
				this.listener.onOptionSelected(optionLabels[i]);
			}
		}
	}

	/**
	 * Unchecks all four options so that only the one the caller checks next stays checked.
	 */
	private void clearSelection(){
		selectedOption.setSelected(false);
		optionOne.setChecked(false);
		optionTwo.setChecked(false);
		optionThree.setChecked(false);
		optionFour.setChecked(false);
	}

	private void initRows(){

		rowOne = findViewById(R.id.a2c);
		rowOne.setOnClickListener(this);

		rowTwo = findViewById(R.id.a2b);
		rowTwo.setOnClickListener(this);

		rowThree = findViewById(R.id.a2_);
		rowThree.setOnClickListener(this);

		rowFour = findViewById(R.id.a2a);
		rowFour.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Option clicks and row clicks follow the same steps. Each checks one option, records it
		// as selectedOption, notifies the listener and dismisses. Any other id is ignored.
		switch(view.getId()){
			case R.id.fn:
			case R.id.fm:
			case R.id.fi:
			case R.id.fj:{
				clearSelection();
				CheckedTextView textView = (CheckedTextView) view;
				textView.setChecked(true);
				selectedOption = textView;
				selectByTag(view.getTag().toString());
				// Dismissing runs DialogDismissListener2, which reads selectedOption. That is why
				// selectedOption is assigned before this call.
				dismiss();
				break;
			}
			case R.id.a2c:{
				selectView(optionOne);
				dismiss();
				break;
			}
			case R.id.a2b:{
				selectView(optionTwo);
				dismiss();
				break;
			}
			case R.id.a2_:{
				selectView(optionThree);
				dismiss();
				break;
			}
			case R.id.a2a:{
				selectView(optionFour);
				dismiss();
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Applies the night or day theme every time before the dialog is shown. A missing
	 * BrowserSettings instance counts as day mode.
	 */
	@Override
	public void show(){
		View decorView = getWindow().getDecorView();

		if(decorView != null && decorView instanceof FrameLayout)
		{
			if(BrowserSettings.getInstance()!=null && BrowserSettings.getInstance().isNightMode()){
				applyThemeWithKey(true, ThemeManager.instance.getThemeModeType(),ThemeManager.instance.getThemeModeId());
			}
			else {
				applyThemeWithKey(false,ThemeManager.instance.getThemeModeType(),ThemeManager.instance.getThemeModeId());
			}
		}

		super.show();
	}

	private void applyThemeWithKey(boolean nightMode, int themeType, String key) {
		onStatusChanged(nightMode, themeType, key);
	}

	public void setListener(OptionListener listener) {
		this.listener = listener;
	}

	/**
	 * Sends the default label to the listener and stores "NORMAL" straight into the settings. The
	 * checked option and selectedOption are left unchanged.
	 */
	public void selectDefault(Context context){
		String defaultValue = context.getString(R.string.a22);
		this.listener.onOptionSelected(defaultValue);
		BrowserSettings.setTextSizePref(context,"NORMAL");
	}

	/**
	 * Lets the base dialog apply its theme first, then swaps the resources of each row, check
	 * mark, panel and label for night or day.
	 */
	@Override
	public void onStatusChanged(boolean nightMode,int themeType,String key) {
		applyTheme(nightMode,themeType);

		rowOne.setBackgroundResource(nightMode? R.drawable.e1:R.drawable.e2);
		rowTwo.setBackgroundResource(nightMode? R.drawable.e1:R.drawable.e2);
		rowThree.setBackgroundResource(nightMode? R.drawable.e1:R.drawable.e2);
		rowFour.setBackgroundResource(nightMode? R.drawable.e1:R.drawable.e2);

		optionTwo.setCheckMarkDrawable(nightMode? R.drawable.ix:R.drawable.iw);
		optionOne.setCheckMarkDrawable(nightMode? R.drawable.ix:R.drawable.iw);
		optionThree.setCheckMarkDrawable(nightMode? R.drawable.ix:R.drawable.iw);
		optionFour.setCheckMarkDrawable(nightMode? R.drawable.ix:R.drawable.iw);

		panelTop.setBackgroundResource(nightMode? R.color.ds:R.color.dq);
		panelMiddle.setBackgroundResource(nightMode? R.color.ds:R.color.dq);
		panelBottom.setBackgroundResource(nightMode? R.color.ds:R.color.dq);

		labelOne.setTextColor(this.getContext().getResources().getColor(nightMode? com.bc.datalayer.R.color.custom_dialog_content_text_night:com.bc.datalayer.R.color.custom_dialog_content_text));
		labelTwo.setTextColor(this.getContext().getResources().getColor(nightMode? com.bc.datalayer.R.color.custom_dialog_content_text_night:com.bc.datalayer.R.color.custom_dialog_content_text));
		labelThree.setTextColor(this.getContext().getResources().getColor(nightMode? com.bc.datalayer.R.color.custom_dialog_content_text_night:com.bc.datalayer.R.color.custom_dialog_content_text));
		labelFour.setTextColor(this.getContext().getResources().getColor(nightMode? com.bc.datalayer.R.color.custom_dialog_content_text_night:com.bc.datalayer.R.color.custom_dialog_content_text));
	}

	/**
	 * Follows the same steps as a direct option click, and also invalidates the view so the new
	 * check mark is redrawn at once.
	 */
	private void selectView(View view){
		clearSelection();
		CheckedTextView textView = (CheckedTextView) view;
		textView.setChecked(true);
		textView.invalidate();
		selectedOption = textView;
		selectByTag(selectedOption.getTag().toString());
	}
}
