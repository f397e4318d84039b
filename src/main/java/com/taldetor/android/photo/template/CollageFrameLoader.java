/*
 * Parses collage templates from a JSON asset. The asset has a top-level collageFrames array; each
 * entry wraps a frame object whose images array holds image objects with angle, posX, posY, width
 * and height. loadCollageFrame builds one template by index and sets only its images, while
 * loadCollageFrames builds every template and also sets url and iconUrl. Both print parse errors
 * instead of throwing, so callers always get an object back.
 */
package com.taldetor.android.photo.template;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import garteto.util.DelayUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollageFrameLoader {
	
	/**
	 * If indexofFrame is outside the array, a key is missing or a value has another type, parsing
	 * ends in the catch below and the template comes back with no images set.
	 */
	public static CollageTemplate loadCollageFrame(Context context,int indexofFrame, String assetsJsonLoc){
		CollageTemplate currentTemplate = new CollageTemplate();
		ArrayList imageArray;
		InputStream in = null;
		try {
			in = context.getAssets().open(assetsJsonLoc);
		} catch (IOException e) {
			e.printStackTrace();
		}
		String jsonString = DelayUtils.streamToString(in);
		
		try {

            JSONObject jObjectData = new JSONObject(jsonString);
            JSONArray jArrayTemplates = jObjectData.getJSONArray("collageFrames");
            JSONObject jObjectTemplate = (JSONObject) jArrayTemplates.getJSONObject(indexofFrame).get("frame");
        	
        	imageArray = new ArrayList();
        	JSONArray jArrayImages = jObjectTemplate.getJSONArray("images");

        	for (int k = 0; k < jArrayImages.length(); k++) {    
        		JSONObject jObjectImage = (JSONObject) jArrayImages.getJSONObject(k).get("image");
    			
        		CollageImage img = new CollageImage();
        		// angle must be written with a fraction or exponent so the parser yields a Double.
        		// posX, posY, width and height must be whole numbers that fit an int so it yields
        		// an Integer. Any other form fails the cast.
        		img.setAngle( ((Double) jObjectImage.get("angle")).doubleValue() );
        		img.setPosX( ((Integer) jObjectImage.get("posX")).intValue() );
        		img.setPosY( ((Integer) jObjectImage.get("posY")).intValue() );
        		img.setWidth( ((Integer) jObjectImage.get("width")).intValue() );
        		img.setHeight( ((Integer) jObjectImage.get("height")).intValue() );
        		imageArray.add(img);
			}
        	
        	currentTemplate.setImages(imageArray);   		
        }
        catch(Exception e){
        	e.printStackTrace();
        }

		return currentTemplate;
	}
	
	/**
	 * A failure on one frame stops the loop, and the list keeps the templates completed before it,
	 * so it can be shorter than the array.
	 */
	public static ArrayList loadCollageFrames(Context context,String assetsJsonLoc){
		ArrayList allTemplates = new ArrayList();
		ArrayList imageArray;
		InputStream in = null;
		try {
			in = context.getAssets().open(assetsJsonLoc);
		} catch (IOException e) {
			e.printStackTrace();
		}
		String jsonString = DelayUtils.streamToString(in);
		
		try {

            JSONObject jObjectData = new JSONObject(jsonString);
            JSONArray jArrayTemplates = jObjectData.getJSONArray("collageFrames");
            
	        for (int i = 0; i < jArrayTemplates.length(); i++) {    
	        	CollageTemplate currentTemplate = new CollageTemplate();
	        	JSONObject jObjectTemplate = (JSONObject) jArrayTemplates.getJSONObject(i).get("frame");
	        	
	        	imageArray = new ArrayList();
	        	JSONArray jArrayImages = jObjectTemplate.getJSONArray("images");

	        	for (int k = 0; k < jArrayImages.length(); k++) {    
	        		JSONObject jObjectImage = (JSONObject) jArrayImages.getJSONObject(k).get("image");
	    			
	        		CollageImage img = new CollageImage();
	        		img.setAngle( ((Double) jObjectImage.get("angle")).doubleValue() );
	        		img.setPosX( ((Integer) jObjectImage.get("posX")).intValue() );
	        		img.setPosY( ((Integer) jObjectImage.get("posY")).intValue() );
	        		img.setWidth( ((Integer) jObjectImage.get("width")).intValue() );
	        		img.setHeight( ((Integer) jObjectImage.get("height")).intValue() );
	        		imageArray.add(img);
				}
	        	
	        	
	            // url and iconUrl are read after the images, so a frame missing either is dropped
	            // along with every later frame.
	            currentTemplate.setUrl(jObjectTemplate.getString("url"));
	            currentTemplate.setIconUrl(jObjectTemplate.getString("iconUrl"));
	            currentTemplate.setImages(imageArray);   		
	    		allTemplates.add(currentTemplate);
            }
            
        }
        catch(Exception e){
        	e.printStackTrace();
        }
        
		return allTemplates;
	}
	
}
