/*
 * Holds one directory listing: items, a list of integer positions and the path. A null list
 * becomes empty, and a null path becomes "/sdcard".
 */
package app.filebrowser;

import java.util.ArrayList;

import app.filebrowser.FileDialogAdapter.FileItem;

public class FileState {
	public ArrayList<FileItem> items ;
	public ArrayList<Integer> positions;
	public String path;
	public boolean loaded = false;
	

	public FileState(ArrayList<FileItem> lis ,ArrayList<Integer> librs,String path){
		
		if(lis == null){
			lis = new ArrayList<FileItem>();
		}
		items = lis;
		if(librs == null)
			librs = new ArrayList<Integer>();
		positions = librs;
		if(path == null)
			path = "/sdcard";
		this.path = path;
		
		 
	}
	/**
	 * Detaches each item's row view and then empties and nulls both lists, so this state cannot be
	 * used again.
	 */
	public void release(){
		final int count = items.size();
	
		for(int i = 0; i < count; i++ ){
            items.get(i).setView(null);
       	 
		}
        items.clear();
       	
        items = null;
		positions.clear();
        positions = null;
	
	}
}
