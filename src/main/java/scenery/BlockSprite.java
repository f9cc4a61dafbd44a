/*
 * Shared base for the scenery block sprites; it reports a block as solid only when its block type
 * is 1 or 2.
 */
package scenery;

import jp.ne.valrevex.util.andr_applet.game.ExpiringSprite;

public class BlockSprite extends ExpiringSprite
{
	public BlockSprite(double inX, double inY, int ii)
	{
		super(inX, inY, ii);
	}
	
	public boolean isSolid()
	{
		int blockType = getBlockType();
		return (blockType == 1 || blockType == 2 );
	}
}
