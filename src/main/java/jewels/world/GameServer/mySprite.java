package jewels.world.GameServer;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A stone, block or explosion on the board. Type 0..MAXTYPE-1 is a stone, 80 a block.
 */
public class mySprite extends AnimatedSprite {

	private int type;
	private int spec = 0;
	// 16 divides the 64 px cell, so a falling stone lines up with every cell it passes.
	private float yspeed = 16;

	public mySprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion, int pType) {
		super(pX, pY, pTiledTextureRegion);
		this.type = pType;
	}

	public int getType() {
		return type;
	}

	public int getSpec() {
		return spec;
	}

	public void setSpec(int pSpec) {
		this.spec = pSpec;
	}

	public float getYspeed() {
		return yspeed;
	}
}
