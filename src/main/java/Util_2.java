/*
 * Draws text with a bitmap font held in one image, where row n of mapChar is row n of the image
 * and each character sits in a fixed-width cell trimmed by its left and right margins from
 * modulos. A first pass measures the trimmed width for horizontal anchoring; a second pass clips
 * to each glyph in turn and draws the whole image offset so only that glyph shows. The caller's
 * clip is saved first and restored at the end.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Util_2 {
	
	public static void drawString(Graphics g, int x, int y, int anchor, Image fontImage, String text, int[][] modulos, char[][] mapChar, int space, boolean Is_Icono_ok){
		int  clipx= g.getClipX();
		int  clipy= g.getClipY();
		int clipw = g.getClipWidth();  
		int cliph = g.getClipHeight();
	 	int Tam_Fuente_Letras=0;
	 	
	 	// After this, cell width and row height are 20 when space was 10 and 40 for any other
	 	// value.
	 	if(space==10){space=20;}
	 	else{space=40;}
	 	
		if(space==13){space=10; Tam_Fuente_Letras=14;}
		else if(space==10){Tam_Fuente_Letras=10;}
		else if(space==15){Tam_Fuente_Letras=15;}
		else if(space==20){Tam_Fuente_Letras=20;}
		else if(space==40){Tam_Fuente_Letras=40;}
		
		
		int chAncho=0;
		
		// Newlines add nothing here, so a multi-line string is anchored by the summed width of all
		// its lines.
		for (int i=0; i<text.length(); i++) {
			
			char ch = text.charAt(i);

			int chIx=-1;
			
			if(ch==' '){
				chAncho=chAncho+3;
			
			}
			else if(ch != '\n'){				
						
			// NModulo counts every entry scanned, so it ends as the row-major index of the
			// character, and modulos needs one pair for each mapChar entry.
			int NModulo=-1;								
			for(int n=0; n<mapChar.length; n++){
				for(int j=0; j<mapChar[n].length; j++){
					NModulo++;
					if (mapChar[n][j]==ch) {
						chIx = j;
						break;
					}
				}
				if (chIx!=-1) {break;}
			}
			
			if(chIx==-1){continue;}  //No dibuja caracteres no registrados en el mapeo
			
				// Example: chIx 2 in 20-pixel cells with margins {4,3} gives x1 = 44, x2 = 57, a
				// width of 13.
				int x1=chIx*space+modulos[NModulo][0];
				int x2=chIx*space+space-modulos[NModulo][1];
				chAncho=chAncho+(x2-x1);
			}
		}			
						
		int xpos= x;
		int ypos= y;
		

		
		// Anchor must equal HCENTER or RIGHT exactly; any other value, including combinations with
		// vertical flags, draws left-aligned from x.
		if(anchor==Graphics.HCENTER){ xpos = x- (chAncho>>1); }
		else if(anchor==Graphics.RIGHT){ xpos = x-chAncho; }
				
				
		int xini=xpos;
		int yini=ypos;
		for (int i=0; i<text.length(); i++) {			
			char ch = text.charAt(i);

			int chIx=-1;
			
			if(ch==' '){
				xpos=xpos+3;			
				continue;
			}
			else if(ch == '\n'){				
				
				// Moves down one row height plus a pixel and returns to the anchored start column.
				ypos= ypos+Tam_Fuente_Letras+1;
				
				xpos=xini;
				continue;
			}
			
			int NFila=-1;
			int NModulo=-1;
			for(int n=0; n<mapChar.length; n++){
				for(int j=0; j<mapChar[n].length; j++){
					NModulo++;
					if (mapChar[n][j]==ch) {
						chIx = j;
						NFila = n;
						break;
					}
				}
				if (chIx!=-1) {break;}
			}
			
			if(chIx==-1){continue;}  //No dibuja caracteres no registrados en el mapeo
			int x1=chIx*space+modulos[NModulo][0];
			int x2=chIx*space+space-modulos[NModulo][1];
			
			int aux=NFila*Tam_Fuente_Letras;
			
			// Clipping to one trimmed glyph, inside the caller's clip, means drawing the whole strip
			// shows only that character.
			g.setClip(clipx, clipy, clipw, cliph);
			g.clipRect(xpos, ypos, x2-x1,  Tam_Fuente_Letras);
			// Offsetting by x1 and the row's offset puts the glyph's top-left corner at (xpos,
			// ypos).
			g.drawImage(fontImage,xpos-x1,ypos-aux, 0);
			
			xpos+=(x2-x1);
		}
		g.setClip(clipx, clipy, clipw, cliph);						
		}				
}
