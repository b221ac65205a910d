// Stand-in for the AndEngine engine (no drawing): a batch of sprites sharing one texture (here just a parent entity).
package org.andengine.entity.sprite.batch;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteGroup extends Entity {
	public SpriteGroup(ITexture pTexture, int pCapacity, VertexBufferObjectManager pVertexBufferObjectManager) {
	}

	public void attachChildren(ArrayList<? extends Sprite> pSprites) {
		for (Sprite sprite : pSprites) {
			attachChild(sprite);
		}
	}
}
