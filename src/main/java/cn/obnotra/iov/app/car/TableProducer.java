/*
 * Builds a TableLayout of tappable province name characters for picking a car plate prefix, laid
 * out nine per row. MakeOneTable picks one of four fixed name arrays by TableType and passes it to
 * addTableRow, which splits it into full rows plus a shorter last row. Each cell is an inflated
 * item whose click reports its text through TableCallback, dismisses the dialog if one is set, and
 * unchecks the check box. The callback, dialog and check box are supplied beforehand through the
 * setters.
 */
package cn.obnotra.iov.app.car;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.cstonline.peldeno3.R;

import java.util.Arrays;
import java.util.List;

public class TableProducer {

	/**
	 * These equal Android's MATCH_PARENT (-1) and WRAP_CONTENT (-2) layout constants.
	 */
	private static final int MP = -1;
	private static final int WC = -2;
	private static String[] provNameListAll = { "川", "鄂", "甘", "赣", "贵", "桂", "黑", "沪", "吉", "冀", "津", "晋", "京", "辽", "鲁", "蒙", "闽", "宁", "青", "琼", "陕", "苏", "皖",
			"湘", "新", "渝", "豫", "粤", "云", "浙", "藏" };

	private static String[] nameListAToH = { "川", "鄂", "赣", "桂", "贵", "甘", "沪", "黑" };

	private static String[] nameListToP = { "京", "津", "冀", "晋", "吉", "苏", "辽", "鲁", "蒙", "闽", "宁" };

	private static String[] nameListQToZ = { "琼", "青", "陕", "皖", "湘", "新", "渝", "豫", "粤", "云", "浙", "藏" };

	/**
	 * Cells per row. A list of n names gives n / 9 full rows, plus one shorter row if n % 9 is not
	 * zero.
	 */
	private static int COLUMN = 9;

	private TableCallback callBack;
	EditCarSelectPlateDialog mDialog;
	CheckBox mCheckBox;

	public interface TableCallback {
		void setPlateProvince(String text);
	}

	public void setCallBack(TableCallback callback) {
		this.callBack = callback;
	}

	public void setDialog(EditCarSelectPlateDialog dialog) {
		this.mDialog = dialog;
	}

	public void setCheckBox(CheckBox checkBox) {
		this.mCheckBox = checkBox;
	}

	/**
	 * A null type throws from the switch. Stretching and shrinking all columns makes the nine
	 * columns share the full width.
	 */
	public TableLayout MakeOneTable(Activity act, TableType type) {
		TableLayout testTable = new TableLayout(act);

		testTable.setStretchAllColumns(true);
		testTable.setShrinkAllColumns(true);
		testTable.setLayoutParams(new ViewGroup.LayoutParams(MP, WC));

		switch (type) {
		case ALL:
			addTableRow(testTable, provNameListAll);
			break;
		case AToH:
			addTableRow(testTable, nameListAToH);
			break;
		case IToP:
			addTableRow(testTable, nameListToP);
			break;
		case QToZ:
			addTableRow(testTable, nameListQToZ);
			break;
		}

		return testTable;
	}

	public void addTableRow(TableLayout tableLayout, String[] names) {
		if (tableLayout != null) {
			final Context context = tableLayout.getContext();
			final int column = COLUMN;

			final List<String> nameList = Arrays.asList(names);
			final int size = nameList.size();
			// Example with the full list of 31 names: rows = 3 and mod = 4, so three rows of nine
			// are added, then a last row of four.
			final int rows = size / column;
			final int mod = size % column;

			for (int i = 0; i < rows; i++) {
				TableRow tr = new TableRow(context);

				// The bounds 9*i to 9*(i+1) stay inside size because i < rows.
				List<String> actualNameList = nameList.subList(column * i, (i + 1) * column);
				addItemsToTableRow(context, tr, actualNameList);

				tableLayout.addView(tr, new TableLayout.LayoutParams(MP, WC));
			}

			if (mod != 0) {
				TableRow tr1 = new TableRow(context);

				List<String> actualNameList1 = nameList.subList(column * rows, size);
				addItemsToTableRow(context, tr1, actualNameList1);
				// The special cell is chosen only by the list's length, so any list of 31 or 12
				// names gets it. With the 12 names of the last array, the final row holds three
				// names plus this cell.
				if (size == provNameListAll.length || size == nameListQToZ.length) {
					addItemsToTableRow(context, tr1, context.getString(R.string.mycar_info_item_car_num_special));
				}

				tableLayout.addView(tr1, new TableLayout.LayoutParams(MP, WC));
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void addItemsToTableRow(final Context context, final TableRow tableRow, List<String> texts) {
		if (tableRow != null) {
			final int size = texts.size();
			for (int i = 0; i < size; i++) {
				View view = View.inflate(context, R.layout.plate_select_item, null);

				TextView textView = (TextView) view.findViewById(R.id.province_name);
				final String string = texts.get(i);
				textView.setText(texts.get(i));
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (callBack != null) {
							callBack.setPlateProvince(string);
						}
						if (mDialog != null) {
							mDialog.dismiss();
						}
						// There is no null check here, so setCheckBox must have been called before
						// any cell is tapped.
						mCheckBox.setChecked(false);
					}
				});

				tableRow.addView(view);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void addItemsToTableRow(final Context context, final TableRow tableRow, String text) {
		if (tableRow != null) {
			View view = View.inflate(context, R.layout.plate_select_item, null);
			TextView textView = (TextView) view.findViewById(R.id.province_name);
			textView.setText(text);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callBack != null) {
						// The cell shows mycar_info_item_car_num_special, but the callback
						// receives the separate special string.
						callBack.setPlateProvince(context.getString(R.string.special));
					}
					if (mDialog != null) {
						mDialog.dismiss();
					}
					mCheckBox.setChecked(false);
				}
			});

			TableRow.LayoutParams tlp = new TableRow.LayoutParams();
			// The cell spans two of the nine columns. In the full list's last row it follows four
			// names, filling six columns.
			tlp.span = 2;
			tableRow.addView(view, tlp);
		}
	}

	public static String getCarNumCityStr() {
		// Returns the full list in Arrays.toString form: the names in order, inside brackets and
		// separated by a comma and a space.
		return Arrays.toString(provNameListAll);
	}

}
