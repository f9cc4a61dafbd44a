/*
 * Integer constants used as drawable resource ids.
 */
package resources;

/**
 * Resource ids.
 */
public final class DrawableIds {

  public static final int drawableId1 = 2131230821;
  public static final int drawableId2 = 2131230882;
  public static final int drawableId3 = 2131230922;
}
