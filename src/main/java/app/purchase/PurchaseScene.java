/*
 * Runs an in-app store screen. When activated it refreshes purchases, asks the BillingManager for
 * details of skuIds, lays them out as a scrollable list of MessageDialog items, and starts a
 * purchase when one is tapped. Results come back through onPurchasesUpdated, AcknowledgeCallback
 * and ConsumeCallback, which fill message and call deselectItem to switch state. selectedIndex
 * decides what paint2, update and onTap do: 0 connecting, 1 product list, 3 thank you, 4 error, 5
 * already bought, 6 information. The product arrays are parallel, and items and skuDetails follow
 * skuIds order.
 */
package app.purchase;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import billing.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import billing.PurchaseUpdateListener;
import billing.SkuDetailsListener;
import jp.ne.valrevex.util.andr_applet.BillingManager;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.FontHolder;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.ResourceStrings;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.TextWrapper;
import jp.ne.valrevex.util.andr_applet.VoidCallback;
import jp.ne.valrevex.util.andr_applet.Widget;
import util.Logger;

public class PurchaseScene extends Scene implements PurchaseUpdateListener {
  private int totalHeight, scrollOffset, maxScroll;
  protected int scrollBarWidth;
  private double lastDragY;
  private String title;
  /**
   * Package-visible so the callbacks can set the text drawn in states 3, 4 and 5; it may hold
   * several lines separated by newlines.
   */
  String message;
  private String purchasedSku;

  /**
   * Shared with AcknowledgeCallback, which uses it to consume purchases.
   */
  BillingManager billing;
  //product details
  private SynchronizedList<SkuDetails> skuDetails;
  private SynchronizedList<String> errorLines;

  private SynchronizedList<MessageDialog> items;
  private TextButton infoButton;
  private TextButton backButton;
  private boolean purchasing, finished, dragging, verticalDrag;
  private int listTop, listHeight;
  String[] skuIds;
  private int[] imageIds;
  private String[] subSkuIds, extraSkuIds;
  /**
   * skuIds and consumables are read by AcknowledgeCallback to decide whether a purchase is
   * consumed.
   */
  boolean[] consumables;
  private boolean[] noMessageFlags;
  private Widget[] badges;
  private Widget sideButton;
  private boolean compact;

  /** sound effect named "select" */
  private String selectSound;

  /**
   * PurchaseScene
   * @param skuIds SKUs to be shown in the list.
   * @param imageIds Image resource ids corresponding to each SKU item.
   * @param subSkuIds further SKUs passed on to the billing manager.
   * @param extraSkuIds further SKUs passed on to the billing manager.
   * @param consumables Flags for consumable SKUs.
   * Each element states whether that SKU is consumed after the purchase.
   * The order of the array shall be same as that of "skuIds".
   * @param noMessageFlags Flags for showing a plain thank-you message after the payment.
   * The order of the array shall be same as that of "skuIds".
   * @param sideBtn button shown together with the product list.
   */
  public PurchaseScene(String[] skuIds, int[] imageIds,
      String[] subSkuIds, String[] extraSkuIds,
      boolean[] consumables, boolean[] noMessageFlags,
      Widget sideBtn) {
    this(skuIds, imageIds, subSkuIds, extraSkuIds,
        consumables, noMessageFlags, sideBtn, false);
  }

  /**
   * PurchaseScene
   * @param skuIds SKUs to be shown in the list.
   * @param imageIds Image resource ids corresponding to each SKU item.
   * @param subSkuIds further SKUs passed on to the billing manager.
   * @param extraSkuIds further SKUs passed on to the billing manager.
   * @param consumables Flags for consumable SKUs.
   * Each element states whether that SKU is consumed after the purchase.
   * The order of the array shall be same as that of "skuIds".
   * @param noMessageFlags Flags for showing a plain thank-you message after the payment.
   * The order of the array shall be same as that of "skuIds".
   * @param sideBtn button shown together with the product list.
   * @param compact true for the compact layout.
   */
  public PurchaseScene(String[] skuIds, int[] imageIds,
      String[] subSkuIds, String[] extraSkuIds,
      boolean[] consumables, boolean[] noMessageFlags,
      Widget sideBtn, boolean compact) {
    // Delegates with no badges.
    this(skuIds, imageIds, subSkuIds, extraSkuIds,
        consumables, noMessageFlags, null, sideBtn, compact);
  }
  /**
   * PurchaseScene
   * @param skuIds SKUs to be shown in the list.
   * @param imageIds Image resource ids corresponding to each SKU item.
   * @param subSkuIds further SKUs passed on to the billing manager.
   * @param extraSkuIds further SKUs passed on to the billing manager.
   * @param consumables Flags for consumable SKUs.
   * Each element states whether that SKU is consumed after the purchase.
   * The order of the array shall be same as that of "skuIds".
   * @param noMessageFlags Flags for showing a plain thank-you message after the payment.
   * The order of the array shall be same as that of "skuIds".
   * @param badges badge Widgets for each product.
   *   some products might not have a badge.
   * @param sideBtn button shown together with the product list.
   * @param compact true for the compact layout.
   */
  public PurchaseScene(String[] skuIds, int[] imageIds,
      String[] subSkuIds, String[] extraSkuIds,
      boolean[] consumables, boolean[] noMessageFlags,
      Widget[] badges, Widget sideBtn, boolean compact) {
    // The arrays are stored as given. sideBtn must not be null, because initComponents reads its
    // border color.
    this.skuIds = skuIds;
    this.imageIds = imageIds;
    this.subSkuIds = subSkuIds;
    this.extraSkuIds = extraSkuIds;
    this.consumables = consumables;
    this.noMessageFlags = noMessageFlags;
    this.badges = badges;
    this.sideButton = sideBtn;
    this.compact = compact;

    selectSound = "select";
    init();
  }

  /**
   * Requests details for every skuIds entry. The listener runs later and moves to state 1 on
   * success or cancel, or to error state 4 with the plain connection message.
   */
  private final void queryDetails() {
    List<String> skuList = new ArrayList<>();
    for (int i = 0; i < skuIds.length; i++) {
      skuList.add(skuIds[i]);
    }
    SkuDetailsListener listener = new SkuDetailsListener() {
      @Override
      public void onSkuDetailsResponse(BillingResult billingResult,
          List<SkuDetails> list) {
        if (billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED) {
          deselectItem(1);
        }
        else if (billingResult.getResponseCode() != BillingResponseCode.OK) {
          message = GameRegistry.getOverlay().getStringByName("ERROR_CONNECTION");
          deselectItem(4);
        }
        else {
          skuDetails = new SynchronizedList<>();
          //sort
          for (int i = 0; i < skuList.size(); i++) {
            String currentSku = skuList.get(i);
            for (SkuDetails details : list) {
              if (details.getSku().equals(currentSku)) {
                skuDetails.append(details);
              }
            }
          }
          deselectItem(1);
        }
      }
    };
    // Clearing details and items before the request makes update() rebuild the list once state 1
    // is entered with details present.
    skuDetails = null;
    items.clear();
    billing.querySkuDetails(listener, skuList);
  }

  /**
   * Builds one MessageDialog per detail entry, stacked downward from listTop; it does nothing
   * until the details query has succeeded.
   */
  private final void layoutItems() {
    if (skuDetails == null) {
      return;
    }
    FontHolder font16 = new FontHolder(FontHolder.STYLE_BOLD, 16);
    FontHolder font12 = new FontHolder(FontHolder.STYLE_BOLD, 12);
    totalHeight = 0;
    int currentYPos = listTop;
    for (int i = 0; i < skuDetails.size(); i++) {
      SkuDetails details = skuDetails.get(i);
      String name = details.getTitle();
      //remove the parenthesized suffix
      int index = name.lastIndexOf("(");
      if (index != -1) {
        name = name.substring(0, index - 1);
      }
      // The description is wrapped to the width left beside the icon and price: with drawWidth 800
      // that is 800 - 40 - 170 - 60 = 530.
      SynchronizedList<String> detailLines = TextWrapper.wrapLines(details.getDescription(),
          drawWidth - 40 - 170 - scrollBarWidth, font12);
      MessageDialog dialog = new MessageDialog();
      dialog.setIcons(font16, font12);
      BitmapImage icon = new BitmapImage(imageIds[i]);
      // Rows are 100 high, or 160 when this product has a badge.
      int height = 100;
      if (badges != null && badges[i] != null) {
        //use badge
        height += 60;
      }
      dialog.setSize(drawWidth - 4, height);
      dialog.init(icon, name, details.getPrice(), detailLines,
          (badges==null)?null:badges[i]);
      dialog.setPosition(0, currentYPos);
      currentYPos += height;
      totalHeight += height;
      items.append(dialog);
    }
    // How far the list can move. For example, three plain rows and two badged rows give
    // totalHeight 620; with drawHeight 600, listHeight is 420, so maxScroll is 620 - 420 + 12 =
    // 212.
    maxScroll = totalHeight - listHeight + 12;
  }

  /**
   * Sets message for the thank-you state from the details of the purchased SKU. Both callbacks
   * call it before switching to state 3, and it needs skuDetails to be loaded.
   */
  final void onPurchased(Purchase purchase) {
    for (int i = skuDetails.size() - 1; 0 <= i; i--) {
      SkuDetails details = skuDetails.get(i);
      for (String sku : purchase.getSkus()) {
        if (details.getSku().equals(sku)) {
          String name = details.getTitle();
          //remove the parenthesized suffix
          int index = name.indexOf("(");
          if (index != -1) {
            name = name.substring(0, index - 1);
          }
          purchasedSku = sku;
          // With the no-message flag, the plain thank_you text is shown and gameView.setPurchase
          // is not called. Otherwise the iap_bought text gets the quoted name in place of $s, and
          // the purchase is reported to gameView.
          if (noMessageFlags != null && noMessageFlags[i]) {
            message = GameRegistry.getOverlay().getStringByName("thank_you");
          }
          else {
            message = GameRegistry.getOverlay().getStringByName("iap_bought")
                .replace("$s", "\"" + name + "\"");
            gameView.setPurchase(purchasedSku);
          }
          break;
        }
      }
    }
  }

  /**
   * Always false here, so every tapped item starts a purchase unless a subclass overrides this.
   */
  protected boolean isOwned(String sku) {
    return false;
  }

  /**
   * Becomes true when the thank-you state 3 is left.
   */
  public boolean isFinished() {
    return finished;
  }

  /**
   * Only asks the billing manager to refresh purchases; nothing is disconnected here.
   */
  public void stopBilling() {
    if (billing != null) {
      billing.refreshPurchases();
    }
  }

  /**
   * Clears the finished flag and the last purchased SKU so the scene can be shown again.
   */
  public void reset() {
    finished = false;
    purchasedSku = null;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  public void onPurchasesUpdated(BillingResult response,
      List<Purchase> purchases) {
    // Updates that arrive while the billing manager reports no connection are ignored.
    if (!billing.isConnected()) {
      return;
    }
    if (response.getResponseCode() == BillingResponseCode.OK
        && purchases != null) {
      boolean acknowledging = false;
      for (Purchase purchase : purchases) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
          //Payment not completed yet (e.g. pending).
          continue;
        }
        // Each completed purchase gets its own AcknowledgeCallback, which carries the flow on.
        acknowledging = true;
        billing.acknowledgePurchase(purchase,
            new AcknowledgeCallback(this, purchase));
      }
      // If every purchase was still pending, no callback will follow, so the list is shown again
      // here.
      if (!acknowledging) {
        deselectItem(1);
      }
    }
    else if (response.getResponseCode() == BillingResponseCode.USER_CANCELED) {
      //Payment Cancelled.
      deselectItem(1);
    }
    else {
      int itemIndex;
      // As in the callbacks, an already owned item shows state 5, and other codes are logged and
      // shown with their code in state 4.
      if (response.getResponseCode() == BillingResponseCode.ITEM_ALREADY_OWNED) {
          message = GameRegistry.getOverlay().getStringByName("iap_already_bought");
          itemIndex = 5;
      }
      else {
        Logger.logError("onPurchasesUpdated: " + response.getResponseCode() + ": "
            + response.getDebugMessage());
        message = GameRegistry.getOverlay().getStringByName("ERROR_CONNECTION")
            + "\n(Error code: " + response.getResponseCode()
            + ", error message: " + response.getDebugMessage() + ")";
        itemIndex = 4;
      }
      deselectItem(itemIndex); // error
    }

  }

  @Override
  public boolean onDrag(double x, double y) {
    // Moves the list only while a drag begun in onTap is active; it returns false in every case.
    if (dragging) {
      if (items.size() == 0) {
        return false;
      }
      double len = lastDragY - y;
      lastDragY = y;
      if (verticalDrag) {
        // A drag begun on the scroll bar strip maps the finger position straight to an offset:
        // with listTop 80, listHeight 420 and maxScroll 212, y 290 gives 212 * 210 / 420 = 106.
        scrollOffset = MathUtil2.toInt(maxScroll * (y - listTop) / listHeight);
      }
      else {
        // Otherwise the list follows the finger, so moving up by 10 pixels raises the offset by
        // 10.
        scrollOffset += len;
      }
      // Limits the offset to maxScroll and to no less than 0, then applies the same offset to
      // every item.
      if (scrollOffset < 0) {
        scrollOffset = 0;
      }
      else if (maxScroll < scrollOffset) {
        scrollOffset = maxScroll;
      }
      for (int i = items.size() - 1; 0 <= i; i--) {
        items.get(i).setOffset(0, scrollOffset);
      }
    }
    return false;
  }

  @Override
  public boolean onTap(double x, double y, int id) {
    // Taps are ignored while a purchase is under way; purchasing is cleared on the next state
    // change.
    if (purchasing) {
      return true;
    }

    switch (selectedIndex) {
    case 3:
      //Thank you
    case 5:
      //Already Bought
    case 4:
      // In states 3, 4 and 5, a tap sets frameCount just below the 200 that update() waits for, so
      // the message closes almost at once.
      frameCount = 199;
      return true;
    }

    if (backButton.hitTest(x, y)) {
      //go back to the product list.
      deselectItem(1);
      GameRegistry.getGame().playSoundLater(selectSound);
      return true;
    }
    if (infoButton.hitTest(x, y)) {
      //Information
      deselectItem(6);
      GameRegistry.getGame().playSoundLater(selectSound);
      return true;
    }
    // Items are checked from the last one down. A hit on an item starts the purchase; otherwise
    // the item may handle the tap itself.
    for (int i = items.size() - 1; 0 <= i; i--) {
      MessageDialog dialog = items.get(i);
      if (dialog.hitTest(x, y)) {
        //check if it is already bought
        if (isOwned(skuIds[i])) {
          //Already Bought.
          message = GameRegistry.getOverlay().getStringByName("dont_need_to_buy");
          deselectItem(5); // bought.
          return true;
        }
        // purchasing stays set until onItemDeselected clears it, so repeated taps cannot start a
        // second purchase.
        purchasing = true;
        lastDragY = y;
        // skuIds[i] matches items.get(i) because both follow skuIds order.
        billing.purchase(skuIds[i]);
        return true;
      }
      else {
        if (dialog.onTap(x, y)) {
          return true;
        }
      }
    }
    // A tap anywhere inside an item starts a drag. One within scrollBarWidth of the right edge
    // becomes a scroll-bar drag.
    for (int i = items.size() - 1; 0 <= i; i--) {
      MessageDialog dialog = items.get(i);
      if (dialog.isInside(x, y)) {
        dragging = true;
        lastDragY = y;
        verticalDrag = drawWidth - scrollBarWidth < x;
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean onRelease(double x, double y, int id) {
    // If the base scene handles the release, the drag state is left as it is.
    if (super.onRelease(x, y, id)) {
      return true;
    }
    verticalDrag = false;
    dragging = false;
    // Clears any highlight left on the items by the tap.
    for (int i = items.size() - 1; 0 <= i; i--) {
      MessageDialog dialog = items.get(i);
      dialog.setHighlighted(false);
    }
    return false;
  }

  @Override
  protected void initComponents() {
    // The list starts at y 80 and leaves 100 pixels below it for the buttons, so listHeight is
    // drawHeight - 180.
    drawWidth = gameView.getBaseDrawWidth();
    drawHeight = gameView.getBaseDrawHeight();
    listTop = 80;
    listHeight = drawHeight - listTop - 100;
    scrollBarWidth = 60;
    items = new SynchronizedList<>();
    ResourceStrings rs = GameRegistry.getOverlay();
    errorLines = new SynchronizedList<>();
    // The information page shows a single error_iap entry.
    String s = rs.getStringByName("error_iap");
    errorLines.append(s);
    // Both buttons take the side button's border color, so sideButton must be set first.
    infoButton = new TextButton(rs.getStringByName("information"),
        sideButton.getBorderColor());
    addSprite(infoButton);
    backButton = new TextButton(rs.getStringByName("back"),
        sideButton.getBorderColor());
    addSprite(backButton);
    //billing
    billing = GameRegistry.getBillingManager();
    if (billing == null) {
      VoidCallback callback = new VoidCallback() {
        @Override
        public void onComplete() {
          if (billing != null) {
            billing.refreshPurchases();
          }
        }
      };
      billing = new BillingManager(gameView.getActivity(),
          callback, this, skuIds, subSkuIds, extraSkuIds);
      GameRegistry.setBillingManager(billing);
      billing.connect();
    }
  }

  @Override
  protected void paint2(DrawContext g) {
    ResourceStrings rs = GameRegistry.getOverlay();
    g.setSolidColor(ColorRgba.BLACK);
    g.fillRect(0, 0, drawWidth + 1, drawHeight + 1);
    FontHolder font28 = new FontHolder(FontHolder.STYLE_BOLD, 28);
    g.applyPaintEffect(font28);
    g.setSolidColor(new ColorRgba(200, 200, 200));
    switch (selectedIndex) {
    case 0:
      //Connecting
      g.drawCenteredText(rs.getStringByName("connecting"),
          drawWidth / 2, drawHeight / 2);
      break;
    case 3:
    case 5:
    case 4:
      //Thank you / Already Bought / Error
      FontHolder fh = new FontHolder(FontHolder.STYLE_BOLD, 20);
      g.applyPaintEffect(fh);
      // message is split at newlines and each part is wrapped to drawWidth - 60. Each drawn line
      // sits 32 pixels below the previous one, starting at the vertical centre.
      String[] lines = message.split("\n");
      int lineCount = 0;
      for (int ub = 0; ub < lines.length; ub++) {
        SynchronizedList<String> lineList = TextWrapper.wrapLines(lines[ub],
            drawWidth - 60, fh);
        for (int ui = 0; ui < lineList.size(); ui++) {
          String s = lineList.get(ui);
          int y = drawHeight / 2 + lineCount * 32;
          lineCount++;
          g.drawCenteredText(s, drawWidth / 2, y);
        }
      }
      break;
    case 6:
      //Information
      g.drawCenteredText(rs.getStringByName("information"),
          drawWidth / 2, 40);
      FontHolder font18 = new FontHolder(18);
      g.applyPaintEffect(font18);
      GameRegistry.getScreen();
      int gap = 60;
      if (compact) {
        gap = 40;
      }
      int width = drawWidth - gap * 2;
      int height = 28;
      int lines2 = errorLines.size();
      int currentLine = 0;
      for (int ui = 0; ui < lines2; ui++) {
        String s = errorLines.get(ui);
        SynchronizedList<String> lineList = TextWrapper.wrapLines(s, width, font18);
        for (int ui2 = 0; ui2 < lineList.size(); ui2++) {
          s = lineList.get(ui2);
          if (ui2 == 0) {
            s = "- " + s;
          }
          else {
            s = "  " + s;
          }
          int y = 120 + currentLine * height;
          g.drawText(s, gap, y);
          currentLine++;
        }
      }
      break;
    default:
      String title = this.title;
      if (title != null) {
        //Draw Title Text
        g.drawCenteredText(title, drawWidth / 2, 40);
      }
      // Items are clipped to the list area with 2 pixels to spare at top and bottom, so scrolled
      // rows do not cover the title or the buttons.
      g.clipRect(0, listTop - 2, drawWidth, listHeight + 4);
      for (int i = items.size() - 1; 0 <= i; i--) {
        MessageDialog dialog = items.get(i);
        dialog.draw(g);
      }
      g.restore();
      if (maxScroll > 0) {
        //draw scroll bar
        g.setSolidColor(ColorRgba.DARK_GRAY);
        g.fillRect(drawWidth - scrollBarWidth, listTop,
            scrollBarWidth, listHeight);
        g.setSolidColor(ColorRgba.GRAY);
        // The thumb is a square scrollBarWidth wide whose centre runs from listTop + 30 to listTop
        // + listHeight - 30. With listHeight 420, scrollOffset 106 and maxScroll 212, the centre
        // is 80 + 30 + 360 * 0.5 = 290.
        double len = listHeight - scrollBarWidth;
        double offset = listTop + scrollBarWidth / 2;
        offset += len * scrollOffset / maxScroll;
        int y = MathUtil2.toInt(offset);
        g.fillRect(drawWidth - scrollBarWidth,
            y - scrollBarWidth / 2, scrollBarWidth, scrollBarWidth);
      }
      // State 2 shows the list under a translucent black layer.
      if (selectedIndex == 2) {
        g.setSolidColor(new ColorRgba(0, 0, 0, 120));
        g.fillRect(0, 0, drawWidth + 1, drawHeight);
      }
      break;
    }
  }
  
  @Override
  protected void update() {
    switch (selectedIndex) {
    case 3:
    case 5:
    case 4:
      // The message states return to the list after 200 frames.
      if (frameCount == 200) {
        deselectItem(1);
      }
      break;
    }

    // On the first frame of state 1 the list is rebuilt if it is empty; layoutItems leaves it
    // empty until details arrive.
    if (selectedIndex == 1 && frameCount == 1) {
      if (items.size() == 0) {
        layoutItems();
      }
    }
    
  }
  
  @Override
  protected void onItemDeselected(int oldIndex) {
    // Any state change ends the purchasing lock.
    purchasing = false;
    switch (oldIndex) {
    // Case 3 also sets finished, then falls through to play the select sound.
    case 3:
      //Thank you
      finished = true;
    case 1:
      //Product List
    case 5:
      //Already bought.
      GameRegistry.getGame().playSoundLater(selectSound);
      break;
    // Errors play a beep instead.
    case 4:
      //Error
      GameRegistry.getGame().playSoundLater("beep");
    }
    // Widgets follow the index passed in. Items and the info and side buttons are shown only for
    // 1, items only once details exist, and the back button only for 6.
    boolean b = oldIndex == 1;
    for (int i = items.size() - 1; 0 <= i; i--) {
      MessageDialog dialog = items.get(i);
      dialog.setVisible(b && skuDetails != null);
      dialog.setEnabledState(b);
    }
    infoButton.setVisible(oldIndex == 1);
    infoButton.setVisible(oldIndex == 1);
    sideButton.setVisible(oldIndex == 1);
    sideButton.setEnabledState(oldIndex == 1);
    backButton.setVisible(oldIndex == 6);
  }

  @Override
  protected void layout() {
    drawWidth = gameView.getBaseDrawWidth();
    drawHeight = gameView.getBaseDrawHeight();
    listHeight = drawHeight - listTop - 100;
    maxScroll = totalHeight - listHeight + 12;
    backButton.setCenter(drawWidth / 2,
        drawHeight - backButton.getHeight() / 2 - 20);
    // infoButton is placed relative to backButton, so backButton must be positioned first.
    infoButton.setPosition(compact ? 20 : 120, backButton.getY() - 20);
    for (int i = items.size() - 1; 0 <= i; i--) {
      MessageDialog dialog = items.get(i);
      dialog.setSize(drawWidth - 4, dialog.getHeight());
    }
  }

  @Override
  public void setActive(boolean active) {
    scrollOffset = 0;

    for (int i = items.size() - 1; 0 <= i; i--) {
      MessageDialog md = items.get(i);
      md.setVisible(false);
    }
    infoButton.setVisible(false);
    backButton.setVisible(false);
    if (active) {
      billing.refreshPurchases();
      queryDetails();
    }
  }

}
