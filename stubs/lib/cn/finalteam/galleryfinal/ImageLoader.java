package cn.finalteam.galleryfinal;

/**
 * Stand-in for GalleryFinal's ImageLoader (no registry serves it): only the type is used.
 */
public interface ImageLoader {
}
