/*
 * Runnable that builds the placeholder grid HTML; buildGridHtml itself hands the page load to
 * GridHtmlLoader.
 */
package garteto.picasa;

class GridBuildTask implements Runnable
{
    final PicasaAlbumPhotosFragment fragment;
    
    GridBuildTask(PicasaAlbumPhotosFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
    	fragment.buildGridHtml();
    }
}
