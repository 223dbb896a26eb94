// Stand-in for RxGalleryFinal: the image loader asked for (the stand-in lists file names only).
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    GLIDE
}
