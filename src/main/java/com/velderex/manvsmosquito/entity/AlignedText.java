package com.velderex.manvsmosquito.entity;

import com.velderex.manvsmosquito.ManVsMosquito;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

/**
 * 
 * AlignedText class.
 */
public class AlignedText extends Text {

    HorizontalAlign mAlignment;
    float mInitialX;

    /**
     * Initialize AlignedText class.
     */
    public AlignedText(float pX, float pY, Font pFont, String pText, HorizontalAlign pHorizontalAlign, 
            int pCharactersMaximum, VertexBufferObjectManager vertexBufferObjectManager) {
        super(pX, pY, pFont, pText, pCharactersMaximum, vertexBufferObjectManager );
        
        mAlignment = pHorizontalAlign;
        mInitialX = pX;
        // Scaling from the top-left corner keeps the x chosen by alignText as the left edge of the
        // text.
        setScaleCenter( 0f, 0f );
        setScaleX(ManVsMosquito.mFontXScalingFactor );
        setScaleY(ManVsMosquito.mFontYScalingFactor );
        alignText( );
    }
    
    /**
     * Try to align the text within its label bounds and room for scaling... no guarantee.
     */
    private void alignText( ) {
        
        float textwidth = getWidth( );
        // Any alignment other than CENTER or RIGHT keeps the text's left edge at mInitialX.
        float x = mInitialX;
        if ( mAlignment == HorizontalAlign.CENTER )
            x = mInitialX - ( 0.5f * textwidth );
        if ( mAlignment == HorizontalAlign.RIGHT )
            x = mInitialX - textwidth;
        setPosition( x, mY );
    }

    /* 
     * (non-Javadoc)
     * @see org.andengine.entity.text.Text#setText(java.lang.CharSequence)
     */
    @Override
    public void setText(CharSequence pText) {
        super.setText(pText);
        // The new text changes the width, so the position is recomputed from the original anchor
        // mInitialX.
        alignText( );
    }
}
