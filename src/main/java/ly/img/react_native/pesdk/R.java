package ly.img.react_native.pesdk;

public final class R {
  private R() {
  }
}
