// Stand-in for RxGalleryFinal: a single pick is done (a cropped file goes to the radio listener).
package cn.finalteam.rxgalleryfinal.rxbus.event;

public class ImageRadioResultEvent {
}
