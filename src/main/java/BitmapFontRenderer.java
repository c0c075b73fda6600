/*
 * Draws a string with a bitmap font whose glyph cells sit in a grid in fontImage, laid out like
 * fontCharTable, each with left and right trims in fontCharOffs. A first pass sums the trimmed
 * glyph widths to place the string by anchor; a second pass clips to each glyph and draws the
 * whole image shifted under it, then restores the caller's clip.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFontRenderer{
    public static void drawText(Graphics g, int x, int y, int anchor, Image fontImage, String str, int[][] fontCharOffs, char[][] fontCharTable, int fontCharWidth) {
		int oldXOff = g.getClipX();
		int oldYOff = g.getClipY();
		int oldWidth = g.getClipWidth();
		int oldHeight = g.getClipHeight();
        // A width of 13 maps to a 10-wide, 14-tall cell; 10, 15, 20 and 40 give square cells; any
        // other width leaves the height at 0.
        int fontCharHeight = 0;
        if (fontCharWidth == 13){
            fontCharWidth = 10;
            fontCharHeight = 14;
        }
        else if (fontCharWidth == 10){
            fontCharHeight = 10;
        }
        else if (fontCharWidth == 15){
            fontCharHeight = 15;
        }
        else if (fontCharWidth == 20){
        	fontCharHeight = 20;
        }
        else if (fontCharWidth == 40){
        	fontCharHeight = 40;
        }
        
        // Get String Render Width
		int strWidth = 0;
        for(int i = 0; i < str.length(); i++){   
            int charX = -1; 
            char ch = str.charAt(i);
            if (ch == ' '){
                // Spaces advance 3 pixels and newlines add nothing, so anchoring uses the width of
                // all lines laid end to end.
                strWidth += 3;
                continue;
            }else if (ch == '\n'){
                continue;
            }
            // mapIndex counts every cell scanned row by row, so it ends at the flattened table
            // position that indexes fontCharOffs.
            int mapIndex = -1;
            for(int j = 0; j < fontCharTable.length; j++){
                for(int k = 0; k < fontCharTable[j].length; k++){
                	mapIndex++;
                    if (fontCharTable[j][k] == ch){
                        charX = k;
                        break;
                    }
                }
                if (charX != -1){
                    break;
                }
            }
            if (charX == -1){
                continue;
            }
            int cropStartX = (fontCharWidth * charX) + fontCharOffs[mapIndex][0];
            int w = (fontCharWidth * charX + fontCharWidth-fontCharOffs[mapIndex][1])-cropStartX;
            strWidth += w;
        }
               
        // Get Render X Position
        int drawX = x;
        int drawY = y;
        // Only an anchor exactly equal to HCENTER or RIGHT shifts x; y is never adjusted.
        if (anchor == Graphics.HCENTER){
        	drawX -= strWidth >> 1;
        }
        else if (anchor == Graphics.RIGHT){
        	drawX -= strWidth;
        }
        int startX = drawX;
        
       
        // Render String
        for(int i = 0; i < str.length(); i++){   
            int charX = -1;
            int charY = -1; 
            char ch = str.charAt(i);
        	if (ch == ' '){
        		 drawX += 3;
                 continue;
             }else if (ch == '\n'){
            	 drawY += fontCharHeight+1;
            	 drawX = startX; 
            	 continue;
             }
            int mapIndex = -1;
            for(int j = 0; j < fontCharTable.length; j++){
                for(int k = 0; k < fontCharTable[j].length; k++){
                	mapIndex++;
                    if (fontCharTable[j][k] == ch){
                        charX = k;
                        charY = j;
                        break;
                    }
                }
                if (charX != -1){
                    break;
                }
            }
            if (charX == -1){
                continue;
            }
            // For column 3 of a 10-wide font with offsets {2, 1}: cropStartX is 32, cropEndX is 39
            // and w is 7, and the image is drawn at drawX - 32.
            int cropStartX = (fontCharWidth * charX) + fontCharOffs[mapIndex][0];
            int cropEndX = (fontCharWidth * charX) + fontCharWidth-fontCharOffs[mapIndex][1];
            int cropStartY = (fontCharHeight * charY);
            int w = cropEndX-cropStartX;
            int h = fontCharHeight;
        	// The clip is reset first because clipRect intersects with the current clip, which
        	// would otherwise shrink to the previous glyph.
        	g.setClip(oldXOff, oldYOff, oldWidth, oldHeight);
        	g.clipRect(drawX, drawY, w, h);
    		g.drawImage(fontImage, drawX - cropStartX, drawY - cropStartY, 0);
            drawX += w;
        }

		g.setClip(oldXOff, oldYOff, oldWidth, oldHeight);
    }
}
