// Stand-in for RxGalleryFinal: the subscriber that receives a pick's result event.
package cn.finalteam.rxgalleryfinal.rxbus;

public abstract class RxBusResultDisposable<T> {
    protected abstract void onEvent(T t);

    public void onNext(T t) { onEvent(t); }
}
