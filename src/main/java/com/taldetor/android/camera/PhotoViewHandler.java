/*
 * Handler bound to the given Looper that routes messages by their what code to PhotoViewActivity:
 * 1 shows progress with arg1, 2 refreshes the image list, 3 shows a message with arg1, 4 runs the
 * PhotoViewAction in obj, and 5 sets up buttons and flipper.
 */
package com.taldetor.android.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PhotoViewHandler
  extends Handler
{
  final PhotoViewActivity activity;

  PhotoViewHandler(PhotoViewActivity activity, Looper looper)
  {
    super(looper);
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {    	  
      case 1:
       activity.showProgress(msg.arg1);
      	break;    	  
      	
      case 2:
        activity.onImageListChanged();
      	break;
      case 3:
    	  activity.showMessage(msg.arg1);
    	  break;
      case 4:
    	  activity.runAction(( PhotoViewAction )msg.obj);
    	  break;
      	
      case 5:
      {
        activity.initButtonsAndFlipper();      		
        break;
      }
      // Unknown codes are ignored.
      default:
        break;
    }
  }
}
