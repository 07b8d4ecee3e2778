/*
 * Routes clicks on the saved-data screen, chosen by kind, to the hosting SaveDataActivity: kind 0
 * closes it, kind 1 selects every listed entry, and kind 2 toggles selection mode. The adapter,
 * reached through SaveDataActivity.getAdapter, holds the selection state. This listener keeps the
 * screen's views in step with that state: the select-all label, the bottom bar rel_select, the
 * share and delete icons, the selected-count label and the toggle's text. Select-all only acts
 * after kind 2 has switched the adapter into selection mode, and a missing adapter makes both
 * kinds do nothing.
 */
package com.telrovik.mmbc.grop.ui.savedata;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.picker.list.SelectableAdapter;

import com.telrovik.mmbc.droicatpad.R;
import com.telrovik.mmbc.grop.repo.db.save.DataSave;

import kotlin.jvm.internal.Intrinsics;

public final class SaveDataClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick; values other than 0, 1 and 2 throw NullPointerException.
     */
    public final int kind;
    /**
     * The SaveDataActivity that owns the views and the adapter; it is cast on every use.
     */
    public final Object target;

    public SaveDataClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((SaveDataActivity) target).finish();
                return;
            case 1:
                // Select-all is ignored when there is no adapter yet or when selection mode is
                // off.
                if (SaveDataActivity.getAdapter(((SaveDataActivity) target)) != null) {
                    if (SaveDataActivity.getAdapter(((SaveDataActivity) target)).selectMode) {
                        DataSave data;
                        ((SelectableAdapter) SaveDataActivity.getAdapter(((SaveDataActivity) target))).selectedItems.clear();
                        Iterable items = ((SelectableAdapter) SaveDataActivity.getAdapter(((SaveDataActivity) target))).getCurrentList();
                        if (items != null) {
                            for (DataSave dataSave : (Iterable<DataSave>) items) {
                                data = dataSave;
                                // Null entries are skipped, so the selected count can be lower
                                // than the list size.
                                if (data != null) {
                                    ((SelectableAdapter) SaveDataActivity.getAdapter(((SaveDataActivity) target))).selectedItems.add(data);
                                }
                            }
                        }
                        ((SelectableAdapter) SaveDataActivity.getAdapter(((SaveDataActivity) target))).notifyDataSetChanged();
                        ((AppCompatImageView) ((SaveDataActivity) target).findViewById(R.id.iv_save_share)).setImageResource(R.drawable.icon_share);
                        ((AppCompatImageView) ((SaveDataActivity) target).findViewById(R.id.iv_save_delete)).setImageResource(R.drawable.icon_delete);
                        TextView textView = ((SaveDataActivity) target).findViewById(R.id.tv_select_count);
                        Intrinsics.checkNotNullExpressionValue(textView, "tv_select_count");
                        // Shows the selection size in the count label. For example, a list of four
                        // non-null entries puts 4 into the text.
                        textView.setText("已选中" + ((SelectableAdapter) SaveDataActivity.getAdapter(((SaveDataActivity) target))).getSelectedItems().size() + "项");
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // Without an adapter the toggle leaves the screen unchanged.
                if (SaveDataActivity.getAdapter(((SaveDataActivity) target)) != null) {
                    if (SaveDataActivity.getAdapter(((SaveDataActivity) target)).selectMode) {
                        // Leaving selection mode starts by hiding the select-all label if it is
                        // showing.
                        TextView textView = ((SaveDataActivity) target).findViewById(R.id.tv_data_select_all);
                        Intrinsics.checkNotNullExpressionValue(textView, "tv_data_select_all");
                        if (textView.getVisibility() == View.VISIBLE) {
                            textView = ((SaveDataActivity) target).findViewById(R.id.tv_data_select_all);
                            Intrinsics.checkNotNullExpressionValue(textView, "tv_data_select_all");
                            textView.setVisibility(View.GONE);
                        }
                        RelativeLayout relativeLayout = ((SaveDataActivity) target).findViewById(R.id.rel_select);
                        Intrinsics.checkNotNullExpressionValue(relativeLayout, "rel_select");
                        // The icons and count label are reset only while the action bar is up, and
                        // then the bar is hidden, which returns the screen to its idle look.
                        if (relativeLayout.getVisibility() == View.VISIBLE) {
                            ((AppCompatImageView) ((SaveDataActivity) target).findViewById(R.id.iv_save_share)).setImageResource(R.drawable.icon_no_share);
                            ((AppCompatImageView) ((SaveDataActivity) target).findViewById(R.id.iv_save_delete)).setImageResource(R.drawable.icon_no_delete);
                            TextView textView2 = ((SaveDataActivity) target).findViewById(R.id.tv_select_count);
                            Intrinsics.checkNotNullExpressionValue(textView2, "tv_select_count");
                            textView2.setText("未选中");
                            RelativeLayout relativeLayout2 = ((SaveDataActivity) target).findViewById(R.id.rel_select);
                            Intrinsics.checkNotNullExpressionValue(relativeLayout2, "rel_select");
                            relativeLayout2.setVisibility(View.GONE);
                        }
                        // Selection mode is switched off before the adapter's selection is
                        // discarded.
                        SaveDataActivity.getAdapter(((SaveDataActivity) target)).setSelectMode(false);
                        SaveDataActivity.getAdapter(((SaveDataActivity) target)).clearSelection();
                        TextView textView3 = ((SaveDataActivity) target).findViewById(R.id.tv_data_select);
                        Intrinsics.checkNotNullExpressionValue(textView3, "tv_data_select");
                        // Restores the toggle's idle label, so the next tap enters selection mode.
                        textView3.setText("选择");
                        return;
                    }
                    // Entering selection mode reveals select-all and the action bar, changing each
                    // only if it is GONE; a view that is INVISIBLE stays as it is.
                    TextView textView = ((SaveDataActivity) target).findViewById(R.id.tv_data_select_all);
                    Intrinsics.checkNotNullExpressionValue(textView, "tv_data_select_all");
                    if (textView.getVisibility() == View.GONE) {
                        textView = ((SaveDataActivity) target).findViewById(R.id.tv_data_select_all);
                        Intrinsics.checkNotNullExpressionValue(textView, "tv_data_select_all");
                        textView.setVisibility(View.VISIBLE);
                    }
                    RelativeLayout relativeLayout = ((SaveDataActivity) target).findViewById(R.id.rel_select);
                    Intrinsics.checkNotNullExpressionValue(relativeLayout, "rel_select");
                    if (relativeLayout.getVisibility() == View.GONE) {
                        relativeLayout = ((SaveDataActivity) target).findViewById(R.id.rel_select);
                        Intrinsics.checkNotNullExpressionValue(relativeLayout, "rel_select");
                        relativeLayout.setVisibility(View.VISIBLE);
                    }
                    // Turning selection mode on is what lets kind 1 act.
                    SaveDataActivity.getAdapter(((SaveDataActivity) target)).setSelectMode(true);
                    TextView textView4 = ((SaveDataActivity) target).findViewById(R.id.tv_data_select);
                    Intrinsics.checkNotNullExpressionValue(textView4, "tv_data_select");
                    // The toggle now reads as a cancel action, and the next tap takes the leaving
                    // branch above.
                    textView4.setText("取消");
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
