/*
 * Draws a rectangle split by a slanted seam into two four-sided pieces, each filled with one solid
 * colour or with a bitmap scaled to cover the whole drawable. Callers get a Builder from
 * newBuilder(), set bitmaps, solid mode, width, height and orientation, then call build(). The
 * private constructor copies the Builder's values into this object's fields, so setters called on
 * the Builder afterwards don't reach a drawable that is already built. draw() builds both piece
 * paths for the chosen orientation and hands each one to drawColorPath or drawBitmapPath, which
 * share one Paint and one Matrix.
 */
package com.mbridge.msdk.video.dynview.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import codec.StringDecoder;

public final class SlantedBitmapDrawable extends ShapeDrawable {
    private Bitmap topBitmap;
    private Bitmap bottomBitmap;
    private boolean solid = false;
    /**
     * A value of 1 splits the drawable into upper and lower pieces with a seam running across the
     * width; any other value splits it into left and right pieces.
     */
    private int orientation;
    /**
     * Half of the seam's slant, measured along the split axis: the seam's ends sit at split ±
     * slantWidth, so the two ends differ by twice this value.
     */
    private int slantWidth;
    /**
     * Each piece's seam edge is pulled back from the seam by this amount, leaving an undrawn strip
     * 2 * gap wide between the two pieces.
     */
    private int gap;
    /**
     * The path geometry and bitmap scaling use these values, not the drawable's bounds; if they
     * are left unset they stay 0 and the paths collapse.
     */
    private float width;
    private float height;
    /**
     * Both draw helpers reuse this paint, so each one sets its shader or colour just before it
     * draws.
     */
    private Paint paint;
    private Matrix matrix;

    /**
     * Every setter returns Options, so setWidth and setOrientation, which exist only on Builder,
     * have to be called on a Builder-typed reference.
     */
    public interface Options {
        Options setTopBitmap(Bitmap topBitmap);

        Options setBottomBitmap(Bitmap bottomBitmap);

        Options setSolid(boolean solid);

        Options setHeight(float height);
    }

    public static final class Builder implements Options {
        private Bitmap topBitmap;
        private Bitmap bottomBitmap;
        private RectShape shape;//用于计算控件的尺寸的容器
        private int slantWidth;
        private int gap;
        private float width;
        private float height;
        private boolean solid;
        private int orientation;

        @Override
        public Options setTopBitmap(Bitmap topBitmap) {
            this.topBitmap = topBitmap;
            return this;
        }

        @Override
        public Options setBottomBitmap(Bitmap bottomBitmap) {
            this.bottomBitmap = bottomBitmap;
            return this;
        }

        @Override
        public Options setSolid(boolean solid) {
            this.solid = solid;
            return this;
        }

        @Override
        public Options setHeight(float height) {
            this.height = height;
            return this;
        }

		public Options setOrientation(int orientation) {
			this.orientation = orientation;
			return this;
		}

        public Options setWidth(float width) {
            this.width = width;
            return this;
        }
        /**
         * 创建Builder对象，提供链接调用的方法；该类的实例化由{@link #newBuilder()}方法处理
         */
        private Builder() {
            shape = new RectShape();
            // No Builder setter changes slantWidth or gap, so every drawable built here uses 100
            // and 10.
            slantWidth = 100;
            gap = 10;
        }

        /**
         * 创建SlantedBitmapDrawable对象，由SlantedBitmapDrawable的私有构造函数完成对象创建
         *
         * @return SlantedBitmapDrawable
         */
        public SlantedBitmapDrawable build(){
            return new SlantedBitmapDrawable(this);
        }

        /**
         * 获取ShapeDrawable用于计算尺寸的shape属性
         *
         * @return shape
         */
        public static RectShape getShape(Builder builder) {
            return builder.shape;
        }

        /**
         * 获取上Bitmap
         *
         * @return 上Bitmap对象
         */
        public static Bitmap getTopBitmap(Builder builder) {
            return builder.topBitmap;
        }

        /**
         * 下Bitmap对象
         *
         * @return 下Bitmap
         */
        public static Bitmap getBottomBitmap(Builder builder) {
            return builder.bottomBitmap;
        }

        /**
         * These static accessors are what the drawable's private constructor reads, and they
         * return the raw values with no validation.
         */
        public static boolean isSolid(Builder builder) {
            return builder.solid;
        }

        public static int getOrientation(Builder builder) {
            return builder.orientation;
        }

        /**
         * 获取斜边宽（竖/横展向投影）
         *
         * @return 斜边宽
         */
        public static int getSlantWidth(Builder builder) {
            return builder.slantWidth;
        }

        /**
         * 获取gap
         *
         * @return gap
         */
        public static int getGap(Builder builder) {
            return builder.gap;
        }

        public static float getWidth(Builder builder) {
            return builder.width;
        }

        public static float getHeight(Builder builder) {
            return builder.height;
        }
    }


    /**
     * 创建Builder，进行链式调用
     *
     * @return Builder
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * SlantedBitmapDrawable的初始化，通过构造者Builder进行
     */
    private SlantedBitmapDrawable(Builder builder) {
        // The RectShape goes to ShapeDrawable, and super.draw() paints it with ShapeDrawable's own
        // paint underneath the two slanted pieces.
        super(Builder.getShape(builder));
        this.topBitmap = Builder.getTopBitmap(builder);
        this.bottomBitmap = Builder.getBottomBitmap(builder);
        this.solid = Builder.isSolid(builder);
        this.orientation = Builder.getOrientation(builder);
        this.slantWidth = Builder.getSlantWidth(builder);
        this.gap = Builder.getGap(builder);
        this.width = Builder.getWidth(builder);
        this.height = Builder.getHeight(builder);

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // Anti-aliasing smooths the diagonal seam edges, and FILL paints the inside of each closed
        // path.
        paint.setAntiAlias(true);
        matrix = new Matrix();
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT is reported because the gap strip and any piece left unpainted let the
        // content beneath show through.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (orientation == 1) {
            // Example: height 1000, width 600, slantWidth 100, gap 10 gives split 500, topLeftY
            // 600 and topRightY 400. The upper piece then ends at (0,590) and (600,390), and the
            // lower one starts at (0,610) and (600,410).
            float split = height / 2;
            //waist point
            float topLeftY = split + slantWidth;
            float topRightY = split - slantWidth;
            Path topPath = new Path();
            topPath.moveTo(0, 0);//top left
            topPath.lineTo(0, topLeftY - gap);//waist left
            topPath.lineTo(width, topRightY - gap);//waist right
            topPath.lineTo(width, 0);//top right
            // Solid mode wins over bitmaps. In bitmap mode a null or recycled bitmap leaves its
            // piece unpainted. Exceptions are printed and swallowed, so a failure in one piece
            // still lets the other piece draw.
            if (solid) {
                try {
                    drawColorPath(canvas, topPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (topBitmap != null && !topBitmap.isRecycled()) {
                try {
                    drawBitmapPath(canvas, topPath, topBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Path bottomPath = new Path();
            bottomPath.moveTo(0, topLeftY + gap);//waist left
            bottomPath.lineTo(0, height);//bottom left
            bottomPath.lineTo(width, height);//bottom right
            bottomPath.lineTo(width, topRightY + gap);//waist right
            if (solid) {
                try {
                    drawColorPath(canvas, bottomPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (bottomBitmap != null && !bottomBitmap.isRecycled()) {
                try {
                    drawBitmapPath(canvas, bottomPath, bottomBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Example: width 600 gives split 300, topLeftX 200 and topRightX 400. The left piece,
            // still named top, reaches (190,height) and (390,0); the right piece runs from (410,0)
            // down to (210,height).
            float split = width / 2;
            //waist point
            float topLeftX = split - slantWidth;
            float topRightX = split + slantWidth;
            Path topPath = new Path();
            topPath.moveTo(0, 0);//top left
            topPath.lineTo(0, height);//bottom left
            topPath.lineTo(topLeftX - gap, height);//waist bottom
            topPath.lineTo(topRightX - gap, 0);//waist top
            if (solid) {
                try {
                    drawColorPath(canvas, topPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (topBitmap != null && !topBitmap.isRecycled()) {
                try {
                    drawBitmapPath(canvas, topPath, topBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Path bottomPath = new Path();
            bottomPath.moveTo(topRightX + gap, 0);//waist top
            bottomPath.lineTo(width, 0);//top right
            bottomPath.lineTo(width, height);//bottom right
            bottomPath.lineTo(topLeftX + gap, height);//waist bottom
            if (solid) {
                try {
                    drawColorPath(canvas, bottomPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (bottomBitmap != null && !bottomBitmap.isRecycled()) {
                try {
                    drawBitmapPath(canvas, bottomPath, bottomBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 填充Bitmap并绘制路径
     *
     * @param canvas Canvas
     * @param path   绘制路径
     * @param bitmap 需要填充的Bitmap
     */
    private void drawBitmapPath(Canvas canvas, Path path, Bitmap bitmap) {
        if (canvas != null && path != null && bitmap != null && !bitmap.isRecycled()) {
            if (bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                // Taking the larger ratio makes the bitmap cover the full width × height. Example:
                // a 600×1000 drawable with a 300×300 bitmap gives max(2, 3.33) = 3.33, so the
                // bitmap becomes about 1000×1000 and the path clips off whatever spills past 600.
                float scale = Math.max(width / bitmap.getWidth(), height / bitmap.getHeight());
                if (matrix == null) {
                    matrix = new Matrix();
                }
                // With no translation, the scaled bitmap is anchored at the drawable's top-left
                // corner for both pieces, not at the corner of each piece.
                matrix.reset();
                matrix.preScale(scale, scale);
            }
            // CLAMP repeats the bitmap's edge pixels across any area that the scaled bitmap
            // doesn't reach.
            Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            canvas.drawPath(path, paint);
        }
    }

    private void drawColorPath(Canvas canvas, Path path) {
        // The colour string is parsed again on every call. Color.parseColor throws on a string it
        // can't parse, and the try blocks in draw() catch that.
        paint.setColor(Color.parseColor(StringDecoder.decode("", "")));
        canvas.drawPath(path, paint);
    }
}
