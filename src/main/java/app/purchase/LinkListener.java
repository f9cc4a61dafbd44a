/*
 * Single-method callback that receives a link string through onLink.
 */
package app.purchase;

public abstract interface LinkListener {

	public abstract void onLink(String link);
}
