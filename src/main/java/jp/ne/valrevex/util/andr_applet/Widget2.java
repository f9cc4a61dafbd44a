/*
 * Base for positioned UI elements that may be backed by an Android View. It holds a rectangle plus
 * visibility and enabled flags. Setters update the fields at once, and once a view is attached
 * they ask the game from GameRegistry to relayout it and push visibility and enabled state to the
 * view on the UI thread. Static helpers place widgets in a row, and draw() delegates to the
 * drawContent() hook.
 */
package jp.ne.valrevex.util.andr_applet;

import android.view.View;

public class Widget2{
  protected View view;
  protected int x;
  protected int y;
  protected int width;
  protected int height;
  /**
   * Read when each instance is built, so changing defaultVisible only affects widgets created
   * afterwards.
   */
  protected boolean visible = defaultVisible;
  protected boolean enabled = true;
  
  protected static boolean defaultVisible = true;

  /**
   * Total = sum of widths + interval × (n − 1), and placement starts at centerX − total/2. With
   * widths 40 and 60, interval 10 and centerX 100, the total is 110 and the left edges are 45 and
   * 95. Null entries are skipped during placement.
   */
  public static void layoutRowCentered(int centerX, int centerY, int intervalWidth, SynchronizedList widgets){
    // 幅の合計を取得
    int totalWidth = 0;
    for(int i = widgets.size()-1; 0 <= i; i--){
      Widget2 widget = (Widget2) widgets.get(i);
      totalWidth += widget.getWidth();
      if(i != 0){
        totalWidth += intervalWidth;
      }
    }
    int x = centerX - totalWidth / 2;
    for(int i = 0; i < widgets.size(); i++){
      Widget2 widget = (Widget2) widgets.get(i);
      if(widget == null)
        continue;
      // setCenter subtracts the same width/2, so the left edge lands exactly on x even for odd
      // widths.
      widget.setCenter(widget.getWidth()/2 + x, centerY);
      x += widget.getWidth();
      x += intervalWidth;
    }
  }

  public static void layoutArrayRowCentered(int centerX, int centerY, int intervalWidth, Widget2 ... widgets){
    // 幅の合計を取得
    int totalWidth = 0;
    for(int i = widgets.length-1; 0 <= i; i--){
      Widget2 widget = widgets[i];
      totalWidth += widget.getWidth();
      if(i != 0){
        totalWidth += intervalWidth;
      }
    }
    int x = centerX - totalWidth / 2;
    for(int i = 0; i < widgets.length; i++){
      Widget2 widget = widgets[i];
      widget.setCenter(widget.getWidth()/2 + x, centerY);
      x += widget.getWidth();
      x += intervalWidth;
    }
  }


  
  /**
   * Placement walks from the last widget leftward: with rightX 300, widths 40 and 60 and interval
   * 10, the last widget goes at 240 and the first at 190.
   */
  public static void layoutRowRightAligned(int rightX, int topY, int intervalWidth, Widget2 ... widgets){
    for(int i = widgets.length-1; 0 <= i; i--){
      Widget2 widget = widgets[i];
      widget.setPosition(rightX - widget.getWidth(), topY);
      rightX -= widget.getWidth();
      rightX -= intervalWidth;
    }
  }


  public int getHeight()
  {
    return height;
  }

  public View getView()
  {
    return view;
  }

  public int getWidth()
  {
    return width;
  }

  public int getX()
  {
    return x;
  }

  public int getY()
  {
    return y;
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  public boolean isVisible()
  {
    return visible;
  }

  public void reset()
  {
  }
  
  protected void drawContent(DrawContext ctx){
    // 描画内容はサブクラスで実装する
  }
  
  public void draw(DrawContext ctx)
  {
    drawContent(ctx);
  }

  public void setCenter(int centerX, int centerY)
  {
    setPosition(centerX - (width / 2), centerY - (height / 2));
  }

  /**
   * The field changes immediately but the view only later on the UI thread; the return value is
   * true only when the state actually changed.
   */
  public boolean setEnabledState(boolean enable){
    boolean needsRepaint = (enable != enabled);
    enabled = enable;
    if(view != null){
      // view 設定前の場合は attachView で反映される
      GameRegistry.getGame().getActivity().runOnUiThread(new Runnable(){
        @Override
        public void run()
        {
          view.setEnabled(enable);
        }});
    }
    return needsRepaint;
  }
  
  /**
   * Relayouts and then copies the current visibility and enabled flags to the new view, so changes
   * made before attaching are applied.
   */
  protected void attachView(View v){
    view = v;
    GameRegistry.getGame().layoutView(this);
    // UI スレッドで表示状態と有効状態を反映する
    GameRegistry.getGame().getActivity().runOnUiThread(new Runnable(){
      @Override
      public void run()
      {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        view.setEnabled(enabled);
      }});
  }

  public void setSize(int iWidth, int iHeight)
  {
    width = iWidth;
    height = iHeight;
    if(view != null){
      GameRegistry.getGame().layoutView(this);
    }
  }

  /**
   * Nothing is relayouted or posted when the value is unchanged or no view is attached.
   */
  public boolean setVisible(final boolean visible)
  {
    final boolean needsRepaint = (visible != this.visible);
    this.visible = visible;
    if(!needsRepaint)
      return needsRepaint;
    
    if(view == null)
      return needsRepaint;
    
    WidgetManager wmgr = GameRegistry.getGame();
    wmgr.layoutView(this);
    GameRegistry.getGame().getActivity().runOnUiThread(new Runnable(){
      @Override
      public void run()
      {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
      }});


    return needsRepaint;
  }

  public void setWidth(int iWidth)
  {
    width = iWidth;
    if(view != null){
      GameRegistry.getGame().layoutView(this);
    }
  }
  
  public void setX(int iX)
  {
    x = iX;
    if(view != null){
      GameRegistry.getGame().layoutView(this);
    }
  }

  public void setPosition(int iX, int iY)
  {
    x = iX;
    y = iY;
    if(view != null){
      GameRegistry.getGame().layoutView(this);
    }
  }

  public void setY(int iY)
  {
    y = iY;
    if(view != null){
      GameRegistry.getGame().layoutView(this);
    }
  }



}
