/*
 * Routes clicks on the ScanNewActivity screen, chosen by kind, and reads and writes the activity's
 * scanType, searching and adapter fields directly. Kinds 0, 1, 5 and 6 switch the file category
 * being browsed. Each of them ignores a tap on the category already shown and refuses with a toast
 * while a search is running. Otherwise it marks the search as running, shows loading and calls
 * loadFiles with the new scanType. Kind 2 closes the screen, kind 3 selects every listed recovery
 * entry, and kind 4 toggles the adapter's selection mode together with the select-all label, the
 * bottom bar rel_select and the share, save and delete icons.
 */
package com.telrovik.mmbc.grop.ui.scannew;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import app.scan.list.RecoveryAdapter;

import com.telrovik.mmbc.droicatpad.R;
import com.telrovik.mmbc.grop.repo.db.file.Recovery;

import kotlin.jvm.internal.Intrinsics;

public final class ScanNewActivityClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; values outside 0 to 6 throw NullPointerException.
     */
    public final int kind;
    /**
     * The ScanNewActivity whose fields and views every branch uses.
     */
    public final Object target;

    public ScanNewActivityClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Holds the chosen scanType code before it is passed to loadFiles.
        int i;
        // Scan types use 2xxx codes when the source type is 1, 3xxx codes otherwise.
        switch (kind) {
            case 0:
                // Logs the current scanType on every tap of this control, including taps that
                // change nothing.
                Log.e("tv_record_file", "setOnclick: " + ((ScanNewActivity) target).scanType);
                // This is the category ending in 2. Nothing happens if either code for it is
                // already active, whichever source type is set.
                if (((ScanNewActivity) target).scanType != 2002 && ((ScanNewActivity) target).scanType != 3002) {
                    // While searching is true, a new category is refused, so no second load starts
                    // while one is running.
                    if (((ScanNewActivity) target).searching) {
                        Toast.makeText(((ScanNewActivity) target), "正在检索中，请稍后切换", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // For example, getType() returning 1 keeps 2002, and returning 2 gives 3002.
                    int i2 = 2002;
                    if (((ScanNewActivity) target).getType() != 1) {
                        i2 = 3002;
                    }
                    ((ScanNewActivity) target).scanType = i2;
                    ((ScanNewActivity) target).searching = true;
                    ((ScanNewActivity) target).showLoading();
                    // loadFiles gets the code just stored on the activity, with false on every
                    // category switch in this listener.
                    i = ((ScanNewActivity) target).scanType;
                    ((ScanNewActivity) target).loadFiles(i, false);
                    return;
                }
                return;
            case 1:
                // This is the category ending in 3, with the same guard, source-type choice and
                // load sequence as kind 0.
                if (((ScanNewActivity) target).scanType != 2003 && ((ScanNewActivity) target).scanType != 3003) {
                    if (((ScanNewActivity) target).searching) {
                        Toast.makeText(((ScanNewActivity) target), "正在检索中，请稍后切换", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    i = 2003;
                    if (((ScanNewActivity) target).getType() != 1) {
                        i = 3003;
                    }
                    ((ScanNewActivity) target).scanType = i;
                    ((ScanNewActivity) target).searching = true;
                    ((ScanNewActivity) target).showLoading();
                    i = ((ScanNewActivity) target).scanType;
                    ((ScanNewActivity) target).loadFiles(i, false);
                    return;
                }
                return;
            case 2:
                ((ScanNewActivity) target).finish();
                return;
            case 3:
                // Select-all does nothing without an adapter or outside selection mode.
                if (((ScanNewActivity) target).adapter != null) {
                    if (((ScanNewActivity) target).adapter.selectionMode) {
                        Recovery recovery;
                        ((RecoveryAdapter) ((ScanNewActivity) target).adapter).selectedItems.clear();
                        Iterable items = ((RecoveryAdapter) ((ScanNewActivity) target).adapter).getCurrentList();
                        if (items != null) {
                            for (Recovery recovery2 : (Iterable<Recovery>) items) {
                                recovery = recovery2;
                                if (recovery != null) {
                                    ((RecoveryAdapter) ((ScanNewActivity) target).adapter).selectedItems.add(recovery);
                                }
                            }
                        }
                        ((RecoveryAdapter) ((ScanNewActivity) target).adapter).notifyDataSetChanged();
                        ((AppCompatImageView) ((ScanNewActivity) target).findViewById(R.id.iv_scan_share)).setImageResource(R.drawable.icon_share);
                        ((AppCompatImageView) ((ScanNewActivity) target).findViewById(R.id.iv_scan_save)).setImageResource(R.drawable.icon_save);
                        ((AppCompatImageView) ((ScanNewActivity) target).findViewById(R.id.iv_scan_delete)).setImageResource(R.drawable.icon_delete);
                        TextView textView = ((ScanNewActivity) target).findViewById(R.id.tv_select_count);
                        Intrinsics.checkNotNullExpressionValue(textView, "tv_select_count");
                        // The count label carries the selection size; for example, five selected
                        // entries put 5 into the text.
                        textView.setText("已选中" + ((ScanNewActivity) target).adapter.getSelectedItems().size() + "项");
                        return;
                    }
                    return;
                }
                return;
            case 4: {
                // Toggling selection mode is refused while a search is running, and this check
                // runs before the adapter is checked.
                if (((ScanNewActivity) target).searching) {
                    Toast.makeText(((ScanNewActivity) target), "正在检索中，请稍后点击", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Unlike kind 3, a missing adapter here throws Kotlin's uninitialized-property
                // exception naming adapter, instead of returning quietly.
                if (((ScanNewActivity) target).adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // Leaving selection mode hides select-all. If the action bar is visible, it also
                // greys out the bar's icons, resets the count label and hides the bar.
                if (((ScanNewActivity) target).adapter.selectionMode) {
                    TextView textView2 = ((ScanNewActivity) target).findViewById(R.id.tv_record_select_all);
                    Intrinsics.checkNotNullExpressionValue(textView2, "tv_record_select_all");
                    if (textView2.getVisibility() == View.VISIBLE) {
                        textView2 = ((ScanNewActivity) target).findViewById(R.id.tv_record_select_all);
                        Intrinsics.checkNotNullExpressionValue(textView2, "tv_record_select_all");
                        textView2.setVisibility(View.GONE);
                    }
                    RelativeLayout relativeLayout = ((ScanNewActivity) target).findViewById(R.id.rel_select);
                    Intrinsics.checkNotNullExpressionValue(relativeLayout, "rel_select");
                    if (relativeLayout.getVisibility() == View.VISIBLE) {
                        ((AppCompatImageView) ((ScanNewActivity) target).findViewById(R.id.iv_scan_share)).setImageResource(R.drawable.icon_no_share);
                        ((AppCompatImageView) ((ScanNewActivity) target).findViewById(R.id.iv_scan_save)).setImageResource(R.drawable.icon_no_save);
                        ((AppCompatImageView) ((ScanNewActivity) target).findViewById(R.id.iv_scan_delete)).setImageResource(R.drawable.icon_no_delete);
                        TextView textView3 = ((ScanNewActivity) target).findViewById(R.id.tv_select_count);
                        Intrinsics.checkNotNullExpressionValue(textView3, "tv_select_count");
                        textView3.setText("未选中");
                        relativeLayout = ((ScanNewActivity) target).findViewById(R.id.rel_select);
                        Intrinsics.checkNotNullExpressionValue(relativeLayout, "rel_select");
                        relativeLayout.setVisibility(View.GONE);
                    }
                    ((ScanNewActivity) target).adapter.setSelectionMode(false);
                    ((ScanNewActivity) target).adapter.clearSelection();
                    TextView textView4 = ((ScanNewActivity) target).findViewById(R.id.tv_record_select);
                    Intrinsics.checkNotNullExpressionValue(textView4, "tv_record_select");
                    // Restores the toggle's idle label, so the next tap enters selection mode
                    // again.
                    textView4.setText("选择");
                    return;
                }
                // Entering selection mode reveals select-all and the action bar, changing each
                // only when it is GONE; an INVISIBLE view is left as it is.
                TextView textView2 = ((ScanNewActivity) target).findViewById(R.id.tv_record_select_all);
                Intrinsics.checkNotNullExpressionValue(textView2, "tv_record_select_all");
                if (textView2.getVisibility() == View.GONE) {
                    textView2 = ((ScanNewActivity) target).findViewById(R.id.tv_record_select_all);
                    Intrinsics.checkNotNullExpressionValue(textView2, "tv_record_select_all");
                    textView2.setVisibility(View.VISIBLE);
                }
                RelativeLayout relativeLayout = ((ScanNewActivity) target).findViewById(R.id.rel_select);
                Intrinsics.checkNotNullExpressionValue(relativeLayout, "rel_select");
                if (relativeLayout.getVisibility() == View.GONE) {
                    relativeLayout = ((ScanNewActivity) target).findViewById(R.id.rel_select);
                    Intrinsics.checkNotNullExpressionValue(relativeLayout, "rel_select");
                    relativeLayout.setVisibility(View.VISIBLE);
                }
                ((ScanNewActivity) target).adapter.setSelectionMode(true);
                TextView textView5 = ((ScanNewActivity) target).findViewById(R.id.tv_record_select);
                Intrinsics.checkNotNullExpressionValue(textView5, "tv_record_select");
                // The toggle label changes so that the next tap takes the leaving branch above.
                textView5.setText("取消");
                return;
            }
            case 5:
                // This is the category ending in 0. Unlike the other switches, it sets searching
                // and shows loading before computing the new scanType, and it reaches the same end
                // state.
                if (((ScanNewActivity) target).scanType != 2000 && ((ScanNewActivity) target).scanType != 3000) {
                    if (((ScanNewActivity) target).searching) {
                        Toast.makeText(((ScanNewActivity) target), "正在检索中，请稍后切换", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ((ScanNewActivity) target).searching = true;
                    ((ScanNewActivity) target).showLoading();
                    // Source type 1 gives 2000, and any other source type gives 3000.
                    i = 2000;
                    if (((ScanNewActivity) target).getType() != 1) {
                        i = 3000;
                    }
                    ((ScanNewActivity) target).scanType = i;
                    i = ((ScanNewActivity) target).scanType;
                    ((ScanNewActivity) target).loadFiles(i, false);
                    return;
                }
                return;
            case 6:
                // This is the category ending in 1, with the same flow as kind 0: source type 1
                // loads 2001, otherwise 3001.
                if (((ScanNewActivity) target).scanType != 2001 && ((ScanNewActivity) target).scanType != 3001) {
                    if (((ScanNewActivity) target).searching) {
                        Toast.makeText(((ScanNewActivity) target), "正在检索中，请稍后切换", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    i = 2001;
                    if (((ScanNewActivity) target).getType() != 1) {
                        i = 3001;
                    }
                    ((ScanNewActivity) target).scanType = i;
                    ((ScanNewActivity) target).searching = true;
                    ((ScanNewActivity) target).showLoading();
                    i = ((ScanNewActivity) target).scanType;
                    ((ScanNewActivity) target).loadFiles(i, false);
                    return;
                }
                return;
            default:
                // Unknown kinds throw NullPointerException.
                throw null;
        }
    }
}
