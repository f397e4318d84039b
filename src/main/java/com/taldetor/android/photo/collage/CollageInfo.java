/*
 * Plain holder of values: a column and row index, an image name and file path, two untyped maps
 * named for EXIF and extra data, a maximum count and a selected index. Each of the eight fields
 * has a getter and setter with no checks, so callers own validation. Defaults are column and row
 * 0, maxCount 20 and selectedIndex -1, and the maps and strings start null.
 */
package com.taldetor.android.photo.collage;

import java.util.HashMap;

public class CollageInfo
{
	private int columnIndex = 0, rowIndex = 0;
	private String imageName = null;
	private String filePath = null;
	private HashMap exifData = null;
	private HashMap extraData = null;
	private int maxCount = 20, selectedIndex = -1;

	public CollageInfo()
	{
	}

	public String getFilePath()
	{
		return filePath;
	}

	public void setFilePath( String filePath )
	{
		this.filePath = filePath;
	}

	public int getColumnIndex()
	{
		return columnIndex;
	}

	public void setColumnIndex( int columnIndex )
	{
		this.columnIndex = columnIndex;
	}

	public int getRowIndex()
	{
		return rowIndex;
	}

	public void setRowIndex( int rowIndex )
	{
		this.rowIndex = rowIndex;
	}

	public String getImageName()
	{
		return imageName;
	}

	public void setImageName( String imageName )
	{
		this.imageName = imageName;
	}

	public int getMaxCount()
	{
		return maxCount;
	}

	public void setMaxCount( int maxCount )
	{
		this.maxCount = maxCount;
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	public void setSelectedIndex( int selectedIndex )
	{
		this.selectedIndex = selectedIndex;
	}

	public HashMap getExifData()
	{
		return exifData;
	}

	public void setExifData( HashMap exifData )
	{
		this.exifData = exifData;
	}

	public HashMap getExtraData()
	{
		return extraData;
	}

	public void setExtraData( HashMap extraData )
	{
		this.extraData = extraData;
	}
}
