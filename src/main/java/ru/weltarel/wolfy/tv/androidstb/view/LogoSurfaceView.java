/*
 * SurfaceView that registers itself as its own holder callback and turns view drawing on.
 * surfaceCreated fills surfaceBitmap, and from then on each onDraw paints that bitmap at the
 * top-left corner; before that only the default drawing runs. surfaceChanged and surfaceDestroyed
 * do nothing, so the bitmap keeps the size the view had when the surface was created.
 */
package ru.weltarel.wolfy.tv.androidstb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import im.micro.dimm.tv.stb.esilnet.R;

/**
 * Surface view that keeps drawing through onDraw and builds a half-transparent green bitmap the
 * size of the view once the surface exists, which onDraw then draws.
 */
public class LogoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

  private boolean ready = true;
  /**
   * One paint reused by every onDraw call.
   */
  Paint paint = new Paint();
  private Bitmap surfaceBitmap;

  public LogoSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // A SurfaceView skips onDraw unless this flag is cleared.
    setWillNotDraw(false);
    getHolder().addCallback(this);
  }

  public LogoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setWillNotDraw(false);
    getHolder().addCallback(this);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    paint.setColor(Color.BLUE);
    paint.setStyle(Paint.Style.FILL);

    super.onDraw(canvas);
    if (surfaceBitmap != null) {
      canvas.drawBitmap(surfaceBitmap, 0, 0, paint);
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    final Bitmap src = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
    final float scale = (float) src.getHeight() / getHeight();
    final int w = Math.round(((float)src.getWidth()) / scale);
    final int h = Math.round(((float)src.getHeight()) / scale);

    // Sized to the view at this moment; createBitmap throws if the width or height is 0, for
    // example before layout.
    final Bitmap scaled = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    scaled.eraseColor(Color.argb(128,0,255,0));

    surfaceBitmap = scaled;

  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {

  }
}
