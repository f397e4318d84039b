/*
 * Handles a three-item dialog for the current template cell: item 0 chooses an image, item 1
 * captures one, and item 2 loads the image at the cell's own path and id. Any other index does
 * nothing.
 */
package com.taldetor.android.photo.template;

import android.content.DialogInterface;

class TemplateDialogClickListener implements DialogInterface.OnClickListener {
	final TemplateActivity activity;

	TemplateDialogClickListener(TemplateActivity activity){
		this.activity = activity;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
        	activity.chooseImage();
        	break;
        case 1:
        	activity.captureImage();
        	break;
        case 2:
        	// Requires currentCell to be set before the dialog is shown.
        	activity.loadImage(activity.currentCell.path, activity.currentCell.id, 0, 224);
        	break;
        default:
            break;
        }
    }
}
