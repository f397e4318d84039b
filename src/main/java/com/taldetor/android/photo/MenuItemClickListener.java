/*
 * Maps each menu position to an activity action and then records a matching analytics page view.
 * Positions 2, 5 and 6 clear every placed item before opening their picker. Position 11 checks
 * whether a helper package is installed. If it is missing, an install dialog is shown; otherwise a
 * progress dialog is shown and a PicsinEffectsThread is started. Positions not listed do nothing.
 */
package com.taldetor.android.photo;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import garteto.util.Analytics;
import garteto.util.InstallDialog;
import garteto.util.ToastUtils;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    MenuItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int postition, long id) {
        // Cases match by value, so the order they are written in has no effect.
        switch (postition) {
            case 0:
                activity.openBorderEffectPicker();
                Analytics.getInstance(activity).trackPageView("main:menu_tool");
                break;
            case 2:
                // Clearing recycles clipart bitmaps and resets the indices, so the picker starts
                // with no placed items.
                ItemManager.getInstance().clear();
                activity.openTextArtPicker();
                Analytics.getInstance(activity).trackPageView("main:menu_text");
                break;
            case 1:
                activity.openCalloutPicker();
                Analytics.getInstance(activity).trackPageView("main:menu_callout");
                break;
            case 3:
                activity.showSaveProgress();
                Analytics.getInstance(activity).trackPageView("main:menu_draw");
                break;
            case 9:
                activity.openEffectPicker();
                Analytics.getInstance(activity).trackPageView("main:menu_effect");
                break;
            case 10:
                activity.setupFrameControls();
                Analytics.getInstance(activity).trackPageView("main:menu_mask");
                break;
            case 7:
                activity.openFramePicker();
                Analytics.getInstance(activity).trackPageView("main:menu_frame");
                break;
            case 5:
                ItemManager.getInstance().clear();
                activity.openClipartPicker();
                Analytics.getInstance(activity).trackPageView("main:menu_clipart");
                break;
            case 4:
                activity.openStickerPicker();
                Analytics.getInstance(activity).trackPageView("main:menu_sticker");
                break;
            case 6:
                ItemManager.getInstance().clear();
                activity.openPicsinPhotoStart();
                Analytics.getInstance(activity).trackPageView("main:menu_collage");
                break;
            case 11:
                // The install dialog is offered only when the named package is missing.
                if(!ToastUtils.isPackageInstalled((Context) activity, "com.bramerel.picsineffects")) {
                    String replacedFrom2 = "from=" + activity.getString(R.string.picsin_effects_visibility) + "_" + activity.getString(R.string.picsin_effects_xpromo);
                    String replacedUrl2 = "&to=picsineffects&campaign=picsin_main_toolbar&action=1";
                    // The link joins a from part and fixed parameters. For example, resource
                    // values v and x give
                    // "from=v_x&to=picsineffects&campaign=picsin_main_toolbar&action=1".
                    String link2 = replacedFrom2 + replacedUrl2;

                    new InstallDialog(activity, "com.bramerel.picsineffects", null, "Install PicsIn Effects from Market.",
                            link2, activity.getString(R.string.picsin_effects_visibility), activity.getString(R.string.picsin_effects_xpromo)).show();
                } else {
                    Analytics.getInstance(activity).trackPageView("main:menu_picsin_effects");
                    Analytics.getInstance(activity).trackEvent("click", "main:menu_picsin_effects", "open_picsin_effects", 1);
                    // Shows an indeterminate, cancelable progress dialog and stores it on the
                    // activity, where dismiss runnables reach it.
                    activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.processing), true, true);
                    // The thread starts only after the dialog field is set, so any dismissal from
                    // the thread finds the new dialog.
                    new PicsinEffectsThread(this).start();
                }
                break;
            case 8:
                // Saves in the current export format before the collage preview opens with the
                // image path and buffer data.
                activity.saveImage(ImageExportSettings.format);
                activity.openCollagePreviewWithShape(activity.getImagePath(), activity.getBufferData(), 0, false, -1);
                Analytics.getInstance(activity).trackPageView("main:menu_border");
                break;
            default:
                break;
        }
    }
}
