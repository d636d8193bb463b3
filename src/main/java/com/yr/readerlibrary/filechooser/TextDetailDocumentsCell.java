/*
 * Builds, entirely in code, a list row for the file chooser. A title and a detail line sit to the
 * right of a 40dp square on the left, where a bold text badge and a thumbnail image overlap. On
 * the right sits either a checkbox or a red "imported" label. setTextAndValueAndTypeAndThumb fills
 * the texts and decides which of these views are visible. onMeasure fixes the row height, so every
 * row lines up regardless of content.
 */
package com.yr.readerlibrary.filechooser;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TextDetailDocumentsCell extends FrameLayout {

    private TextView titleView;
    private TextView detailView;
    private CheckBox checkBox;
    private TextView valueView;
    private ImageView thumbView;
    private TextView importedView;

    public TextDetailDocumentsCell(Context context) {
        super(context);

        titleView = new TextView(context);
        titleView.setTextColor(0xff212121);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setLines(1);
        titleView.setMaxLines(1);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.LEFT);
        addView(titleView);
        // addView without params gives the child FrameLayout.LayoutParams, so this cast holds; the
        // params are edited in place and then set back.
        LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;

        layoutParams.topMargin = DisplayUtil.dpToPx(10);
        // The 71dp inset clears the left column: a 16dp margin plus the 40dp badge leaves a 15dp
        // gap before the text.
        layoutParams.leftMargin = DisplayUtil.dpToPx(71);
        layoutParams.rightMargin = DisplayUtil.dpToPx(16);
        layoutParams.gravity = Gravity.LEFT;
        titleView.setLayoutParams(layoutParams);

        detailView = new TextView(context);
        detailView.setTextColor(0xff8a8a8a);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        detailView.setLines(1);
        detailView.setMaxLines(1);
        detailView.setSingleLine(true);
        detailView.setGravity(Gravity.LEFT);
        addView(detailView);
        layoutParams = (LayoutParams) detailView.getLayoutParams();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;

        // The detail line starts 35dp down, below the title that starts at 10dp, and shares the
        // title's 71dp left inset.
        layoutParams.topMargin = DisplayUtil.dpToPx(35);
        layoutParams.leftMargin = DisplayUtil.dpToPx(71);
        layoutParams.rightMargin = DisplayUtil.dpToPx(16);
        layoutParams.gravity = Gravity.LEFT;
        detailView.setLayoutParams(layoutParams);

        // The badge and thumbView fill the same 40dp square at the left. FrameLayout draws later
        // children on top, so a visible thumbnail covers the badge.
        valueView = new TextView(context);
        valueView.setBackgroundColor(0xff757575);
        valueView.setEllipsize(TruncateAt.MARQUEE);
        valueView.setGravity(Gravity.CENTER);
        valueView.setSingleLine(true);
        valueView.setTextColor(0xffd1d1d1);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        valueView.setTypeface(Typeface.DEFAULT_BOLD);
        addView(valueView);
        layoutParams = (LayoutParams) valueView.getLayoutParams();
        layoutParams.width = DisplayUtil.dpToPx(40);
        layoutParams.height = DisplayUtil.dpToPx(40);

        layoutParams.leftMargin = DisplayUtil.dpToPx(16);
        layoutParams.rightMargin = DisplayUtil.dpToPx(0);
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        valueView.setLayoutParams(layoutParams);

        thumbView = new ImageView(context);
        addView(thumbView);
        layoutParams = (LayoutParams) thumbView.getLayoutParams();
        layoutParams.width = DisplayUtil.dpToPx(40);
        layoutParams.height = DisplayUtil.dpToPx(40);

        layoutParams.leftMargin = DisplayUtil.dpToPx(16);
        layoutParams.rightMargin = DisplayUtil.dpToPx(0);
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        thumbView.setLayoutParams(layoutParams);

        // The checkbox starts hidden. Making it non-focusable keeps it from taking focus away from
        // the row, so the list can still deliver item clicks.
        checkBox = new CheckBox(context);
        checkBox.setVisibility(GONE);
        checkBox.setFocusable(false);
        addView(checkBox);
        layoutParams = (LayoutParams) checkBox.getLayoutParams();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;

        layoutParams.leftMargin = DisplayUtil.dpToPx(16);
        layoutParams.rightMargin = DisplayUtil.dpToPx(16);
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        checkBox.setLayoutParams(layoutParams);

        // Shares the right-hand slot with the checkbox; setTextAndValueAndTypeAndThumb shows at
        // most one of the two.
        importedView = new TextView(context);
        importedView.setEllipsize(TruncateAt.MARQUEE);
        importedView.setGravity(Gravity.CENTER);
        importedView.setSingleLine(true);
        importedView.setTextColor(0xffff0000);
        importedView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        importedView.setTypeface(Typeface.DEFAULT_BOLD);
        importedView.setVisibility(GONE);
        importedView.setText("已导入");
        addView(importedView);
        layoutParams = (LayoutParams) importedView.getLayoutParams();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;

        layoutParams.leftMargin = DisplayUtil.dpToPx(16);
        layoutParams.rightMargin = DisplayUtil.dpToPx(16);
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        importedView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec, but height is forced to exactly 64dp whatever the
        // children measure.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DisplayUtil.dpToPx(64), MeasureSpec.EXACTLY));
    }

    /**
     * A null value hides the badge, the checkbox and the label, leaving only the texts. A non-null
     * value shows the badge, and exist then picks between the label and the checkbox. A resId of 0
     * hides the thumbnail.
     */
    public void setTextAndValueAndTypeAndThumb(String text, String textDetail, String value, String thumb, int resId, boolean exist) {
        titleView.setText(text);
        detailView.setText(textDetail);
        if (value != null) {
            valueView.setVisibility(VISIBLE);
            valueView.setText(value);

            // Entries flagged as existing get the label instead of the checkbox, so they offer no
            // box to tick.
            if (exist) {
                importedView.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
            } else {
                importedView.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
            }
        } else {
            valueView.setVisibility(GONE);

            checkBox.setVisibility(View.GONE);
            importedView.setVisibility(View.GONE);
        }
        if (resId != 0) {
            if (thumb == null) {
                thumbView.setImageResource(resId);
            }

            thumbView.setVisibility(VISIBLE);
        } else {
            thumbView.setVisibility(GONE);
        }
    }

    /**
     * Lets callers reach the row's checkbox directly, for example to read its state.
     */
    public CheckBox getCheckBox() {
        return checkBox;
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }
}
