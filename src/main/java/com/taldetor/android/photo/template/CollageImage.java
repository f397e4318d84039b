/*
 * Holds one collage slot: its position, size and rotation angle from the template, plus runtime
 * state that CollageView fills in. That state is the slot's rectangles in photo and screen pixels,
 * the bitmap shown in it, and the path and params that bitmap was decoded from.
 */
package com.taldetor.android.photo.template;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.HashMap;

public class CollageImage {
    
    private float posX=0;
    private float posY=0;
    private double angle=0;
    private int width=0;
    private int height=0;
    
    public Rect originalRect = null;
    public Rect displayRect = null;
    /**
     * Null marks an empty slot, which is drawn as a placeholder.
     */
    public Bitmap bitmap = null;
    
    private String imagePath = null;
    private HashMap params = null;
    
    public CollageImage(){
    	
    }
    
    public HashMap getParams(){
    	return params;
    }
    
    public void setParams(HashMap params){
    	this.params = params;
    }

	public float getPosX() {
		return posX;
	}

	public void setPosX(float posX) {
		this.posX = posX;
	}

	public float getPosY() {
		return posY;
	}

	public void setPosY(float posY) {
		this.posY = posY;
	}

	public double getAngle() {
		return angle;
	}

	public void setAngle(double angle) {
		this.angle = angle;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

}
