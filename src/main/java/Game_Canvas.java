/*
 * Runs a full-screen MIDP game screen as a state machine on Constants.State_Game. A thread calls
 * repaint about every 100 ms, and paint dispatches to one painter per state, which draws the frame
 * and also advances timed animations against shared timestamp fields. Painters and key handlers
 * change state by assigning State_Game and then calling Load_Imagenes, which loads images for the
 * new state, so the assignment must come first. Pointer events become simulated key presses routed
 * through keyPressed. Text comes from the language buffer Texto and is wrapped by DivideCadena,
 * which returns its line count in the field lineas.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Game_Canvas extends Canvas implements Runnable {
	/**
	 * Worker thread created and started by the constructor; run drives the repaint loop and clears
	 * this reference when the loop ends.
	 */
	Thread m_thread;
	/**
	 * Polled by run every 100 ms; the shown code sets it only from main menu item 4, after which
	 * run exits the MIDlet and stops sound player 0.
	 */
	boolean Exit_Game = false;
	/**
	 * Becomes true when animationMoveCursor has visited every key point. It stops further cursor
	 * movement, shows text 24, and lets FIRE in the animation state move to the main game, which
	 * resets it to false.
	 */
	boolean canShowVideo = false;
	
	// N° de lineas a mostrar antes de llegar el satelite
	int NLinesShowInSat = 3;
	// N° total de lineas del texto del satelite, todas visibles al llegar
	int NLinesInSat = 4;
	/**
	 * Countdown in seconds shown as "00:" plus this value on the waiting screen; decremented once
	 * per second and restored to 60 when it reaches zero or when the player restarts the
	 * satellite.
	 */
	int Time_New_Sat = 60;
	/**
	 * Line count written by DivideCadena as a side effect. Painters read it right after their own
	 * call, while the scroll handlers read whatever the last wrap painted left here.
	 */
	int lineas = 0;
	// Nro del msj a mostrar en la pantalla de ingreso de numero
	int msjInWriteNumber = 10;
	//Indice del Menu Actual Seleccionado
	int Indice_Menu = 0;
	//Indice para las imagenes del Logo
	int Index_Logo = 0;
	//Items menu ha mostrar
	int Items_Menu[] = new  int[5];
	/**
	 * Four players are allocated, but every call in this class uses slot 0.
	 */
	MidiPlayer m_Sound = null;
//	Variable que controla el tiempo para pasar de un estado a otro
	long Time_Prev = 0;
	/**
	 * Timestamp for the 300 ms blink toggle in AnimationTracker.
	 */
	long Time_Animation_Tracker = 0;
	/**
	 * Shared 20 ms step timer for satellite motion, cursor motion and the growing video clip; each
	 * of these runs in a different state, so they never advance it in the same frame.
	 */
	long Time_Cursor = 0;
	// Controlar el tiempo de escritura de cadena
	long Time_AnimationWords = 0;
	//Para saber en qe linea y columna esta escribiendo la palabra
	int NLine_AnimationWords = 0;
	/**
	 * Together with NLine_AnimationWords, the typewriter position: lines before NLine are complete
	 * and this many characters of the current line are shown.
	 */
	int NChars_AnimationWords = 0;
	Main Game;
	/**
	 * Holds the strings of the current language, looked up by index through getText;
	 * escogerAlfabeto fills it first with the alphabet file, and Inicializa_Texto later replaces
	 * that content with the language file.
	 */
	CTextBuffer Texto;
	RecordStorage Bd_Games = null;
	/**
	 * Record store holding the chosen language resource path as its only record; an empty store
	 * sends the cover screen to the language menu.
	 */
	RecordStorage Bd_Idioms = null;
	
	/**
	 * False while the distortion image scrolls; animationDistorcion sets it when the scroll wraps,
	 * and Paint_State_Animation_Game uses it to choose between the distortion and the zoom
	 * branches.
	 */
	boolean Target_Found = false;
	/**
	 * Set when the satellite reaches its last key point; swaps the satellite image for the lit one
	 * and starts the 2700 ms wait before the animation game.
	 */
	boolean Show_Luz = false;
	boolean Animation_Vertical = false;
	
	/**
	 * Index into Constants.Zoom_Animation: 0 on the first zoom pass, set to 1 when
	 * Paint_State_Animation_Distorcion2 returns to the animation game so the profiles are drawn.
	 */
	int Index_Zoom = 0;
	/**
	 * Suffix appended to both record store names in the constructor.
	 */
	String Name_Game = "PartnerTracker2011";
	String Idioma_Text = "/unicode_en.txt"; //Idioma por default
	
	/**
	 * Canvas size cached once in run, after the logos are loaded; painters that may run before
	 * that point call getWidth and getHeight directly.
	 */
	int width = 0;
	int heigth = 0;
	
	
	/**
	 * Pixels moved per 20 ms step on each axis. A key point is reached only when its offset from
	 * the start on each axis is a multiple of 5; otherwise the position steps back and forth
	 * around it and its reached flag is never set.
	 */
	int Speed_Cursor = 5;
	
	// Animacion satelite se activa si se presiona el boton._
	private boolean Start_Animation = false;
	
	/**
	 * Blink state flipped every 300 ms by AnimationTracker; each painter draws its blinking prompt
	 * only while it is true.
	 */
	private boolean Show_Tracked_Found = false;
	// Mostrar el area circular de video
	private int clipVideo_Y = 20;
	// Activar animacion de palabras
	private boolean AnimationWordsActive = true; 
	// Espacio entre linea a mostrar en el animación del satlite
	private int dif_Animation = 24;

	/**
	 * Set when a touch lands on a menu button. Paint_State_Main_Menu waits 300 ms (about three
	 * frames at the 100 ms loop) before sending KEY_NUM5, so the pressed button is drawn
	 * highlighted before the selection runs.
	 */
	private boolean Presiono = false;
	/**
	 * Press position recorded in the intro and help states; pointerDragged compares the current y
	 * against iniTouch_Y to pick the scroll direction.
	 */
	private int iniTouch_X = 0;
	private int iniTouch_Y = 0;
	/**
	 * True once a drag event arrived since the press, so pointerReleased treats the gesture as a
	 * scroll instead of a tap.
	 */
	private boolean isDragged = false;

	/**
	 * Sets up the sound players, text buffer and both record stores before starting the thread,
	 * because run immediately uses Texto and loads images.
	 */
	Game_Canvas(Main Game) {
		this.Game = Game;
		this.setFullScreenMode(true);
		m_Sound = new MidiPlayer();
		m_Sound.allocatePlayers((byte) 4);
		Texto = new CTextBuffer();
		Bd_Games = new RecordStorage("Bd_Games" + Name_Game);
		Bd_Idioms = new RecordStorage("Bd_Idioms" + Name_Game);
		m_thread = new Thread(this);
		m_thread.start();
	}

	public void run() {		
		Time_Prev = System.currentTimeMillis();		
		// The character map must be built before any Util_2.drawString call, since every text draw
		// passes Constants.fontMapChars.
		Constants.fontMapChars = escogerAlfabeto();		
		synchronized (this) { // paint waits until the logos are loaded
			Constants.State_Game = Constants.State_Logo;
			Load_Imagenes();
		}
		// Cached only after the logo images load; later painters use these fields for layout.
		width = getWidth();
		heigth = getHeight();
		// bucle principal
		while (!Exit_Game){			
			// Painters advance their animations inside paint, so at this 100 ms pace a threshold
			// of 10 or 20 ms passes on every frame; for example the distortion moves 14 px per
			// frame, not per 10 ms.
			repaint();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
		// Reached only after Exit_Game is set; the MIDlet is told to exit first and then the
		// references are dropped and player 0 is stopped.
		Game.exitMIDlet();
		Game = null;
		m_thread = null;
		m_Sound.stopPlayer((byte)0);
		m_Sound = null;
	}
     
	/**
	 * Runs at the start of Load_Imagenes with State_Game already set to the new state. Entering
	 * the main menu releases the cover and Logo[0] and Logo[1]; entering the intro releases the
	 * menu images; then it asks for garbage collection.
	 */
	void Reiniciar_Variables(){
		if(Constants.State_Game==Constants.State_Main_Menu){
			Constants.Cover = null;
			Constants.Logo[0] = null;
			Constants.Logo[1] = null;
		}else if(Constants.State_Game==Constants.State_Intro){
			Constants.Backg_Menu = null;
			Constants.Title_Menu = null;
			Constants.Button_Active = null;
			Constants.Button_Inactive = null;
		}
		System.gc();
	}
	/**
	 * Loads the images the current state needs into static Constants fields; backgrounds, borders
	 * and the distortion are stretched to the canvas with CreateScaledImage. An IOException aborts
	 * the rest of the current case silently, leaving any remaining fields as they were. States
	 * without a case load nothing and draw with images left from earlier loads, for example the
	 * pop-up uses Bg_Pop_Up loaded for the satellite state.
	 */
	void Load_Imagenes(){	
		Reiniciar_Variables();
		try {
			switch(Constants.State_Game){
				case Constants.State_Logo:
					// Loads /logo1.png up to /logoN.png, where N is the length of Constants.Logo,
					// into slots 0 to N-1.
					for(int i=1;i<=Constants.Logo.length;i++){
						Constants.Logo[i - 1] = Image.createImage("/logo" + i + ".png");
					}
					break;
				case Constants.State_Caratula:
					Constants.Cover = Image.createImage("/cover.png");
					Constants.Fuente_White_Med = Image.createImage("/white_med.png");
					Constants.Fuente_Green_Peq = Image.createImage("/green_peq.png");
					Constants.flecha_UP = Image.createImage("/flecha2.png");
					Constants.flecha_DOWN = Image.createImage("/flecha1.png");
					// The cover is scaled after the fonts and arrows load, so those small images
					// keep their natural size.
					Constants.Cover = CreateScaledImage(Constants.Cover, getWidth(), getHeight());
											
					break;
				case Constants.State_Main_Menu:
					Constants.Backg_Menu = Image.createImage("/background.png");
					Constants.Backg_Menu = CreateScaledImage(Constants.Backg_Menu, getWidth(), getHeight());
					Constants.Title_Menu = Image.createImage("/logo.png");
					Constants.Button_Active = Image.createImage("/button_pressed.png");
					Constants.Button_Inactive = Image.createImage("/button.png");
					break;
				case Constants.State_Idioma:
					Constants.Backg_Menu = Image.createImage("/background.png");
					Constants.Backg_Menu = CreateScaledImage(Constants.Backg_Menu, getWidth(), getHeight());
					Constants.Title_Menu = Image.createImage("/logo.png");
					Constants.Button_Active = Image.createImage("/button_pressed.png");
					Constants.Button_Inactive = Image.createImage("/button.png");
					break;
				case Constants.State_Sonido:
					Constants.Backg_Menu = Image.createImage("/background.png");
					Constants.Backg_Menu = CreateScaledImage(Constants.Backg_Menu, getWidth(), getHeight());
					Constants.Title_Menu = Image.createImage("/logo.png");
					Constants.Button_Active = Image.createImage("/button_pressed.png");
					Constants.Button_Inactive = Image.createImage("/button.png");
					break;
				// The name-entry and intro screens share one case and the same images, so moving
				// from the intro to name entry reloads the same files.
				case Constants.State_Write_Name:
				case Constants.State_Intro:
					Constants.Mark = Image.createImage("/border.png");
					Constants.Mark = CreateScaledImage(Constants.Mark, getWidth(), getHeight());
					Constants.Mark_Write_Name = Image.createImage("/numberfield.png");
					Constants.Text_Field = Image.createImage("/textfield.png");
					Constants.Backg_Write_Name = Image.createImage("/globe.png");
					Constants.Backg_Write_Name = CreateScaledImage(Constants.Backg_Write_Name, getWidth(), getHeight());
					break;
				case Constants.State_Animation_Game:
					Constants.Distorcion = Image.createImage("/unsharp.png");
					Constants.Distorcion = CreateScaledImage(Constants.Distorcion, getWidth(), getHeight());
					Constants.Zoom_Animation[0] = Image.createImage("/zoom1.png");
					Constants.Zoom_Animation[1] = Image.createImage("/zoom2.png");
															
					Constants.Text_Field = Image.createImage("/textfield.png");
					Constants.Mark = Image.createImage("/border.png");
					Constants.Mark = CreateScaledImage(Constants.Mark, getWidth(), getHeight());
					Constants.Cursor = Image.createImage("/cursor.png");
					Constants.Video = Image.createImage("/video.png");
					Constants.Profile[0] = Image.createImage("/profile.png");
					Constants.Profile[1] = Image.createImage("/profile2.png");
					Constants.Profile[2] = Image.createImage("/profile3.png");
					break;
				case Constants.State_Animation_Satelite:
					Constants.Satelite = Image.createImage("/sat.png");
					Constants.Luz_Satelite = Image.createImage("/satluz.png");
					Constants.Bg_Pop_Up = Image.createImage("/bg_fortumo.png");
					Constants.Button_Pop_Up = Image.createImage("/boton_fortum.png");
					break;
				default:
					break;
			}
		} catch (IOException ioe) {
		}	

	}

	/**
	 * Synchronized with the block in run, so the first frame in the logo state cannot draw before
	 * the logos exist. The main menu and the language menu share one painter with no title; the
	 * sound menu passes text 13 as a title and its own button and text offsets.
	 */
	public synchronized void paint(Graphics g) {
		switch(Constants.State_Game){
			case Constants.State_Logo:
				Paint_State_Logo(g);
				break;
			case Constants.State_Caratula:
				Paint_State_Cover(g);
				break;
			case Constants.State_Main_Menu:
				Paint_State_Main_Menu(g, null, 10, Constants.Pos_Button_Menu_Y, Constants.Pos_Menu_Text_Y);
				break;
			case Constants.State_About:
				Paint_State_About(g);
				break;
			case Constants.State_Help:
				Paint_State_Help(g);
				break;
			case Constants.State_Idioma:
				Paint_State_Main_Menu(g, null, 10, Constants.Pos_Button_Menu_Y, Constants.Pos_Menu_Text_Y);
				break;
			case Constants.State_Sonido:
				Paint_State_Main_Menu(g, Texto.getText(13), Constants.Pos_Title_Y, Constants.Pos_Button_Sonido_Y, Constants.Pos_Sonido_Text_Y);
				break;
			case Constants.State_Main_Game:
				Paint_State_Main_Game(g);
				break;
			case Constants.State_Write_Name:
				Paint_State_Write_Name(g);
				break;
			case Constants.State_Animation_Game:
				Paint_State_Animation_Game(g);
				break;
			case Constants.State_Animation_Satelite:
				Paint_Animation_Satelite(g);
				break;
			case Constants.State_Intro:
				Paint_State_Intro(g);
				break;
			case Constants.State_Distorcion2:
				Paint_State_Animation_Distorcion2(g);
				break;
			case Constants.State_Time_For_Pay:
				Paint_State_Time_For_Pay(g);
				break;
			case Constants.State_Pop_Up:
				Paint_State_Pop_Up(g);
				break;
			case Constants.State_About_Fortumo:
				Paint_State_About_Fortumo(g);
				break;
			default:
				break;
			}
	}
	void Paint_State_Pop_Up(Graphics g){
		String []Mens = new String[10];
		Mens[0] = "GPS signal lost Retrieve instantly or wait for new satellite connection";
		Mens = DivideCadena(Mens, 36, 1);	
		
		g.drawImage(Constants.Bg_Pop_Up, getWidth() / 2 - Constants.Bg_Pop_Up.getWidth() / 2, getHeight() / 2 - Constants.Bg_Pop_Up.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
		int pos_Y = getHeight() / 2 - Constants.Bg_Pop_Up.getHeight() / 2 + 14;
		for(int i=0;i<lineas;i++){
			Util_2.drawString(g, getWidth() / 2, pos_Y, Graphics.HCENTER, Constants.Fuente_Green_Peq, Mens[i].trim(), Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
			pos_Y +=21;
		}
		 
		Util_2.drawString(g, getWidth() / 2, getHeight() / 2 - Constants.Bg_Pop_Up.getHeight() / 2 + Constants.Bg_Pop_Up.getHeight() - Constants.Button_Pop_Up.getHeight(), Graphics.HCENTER, Constants.Fuente_Green_Peq, "Reset Connecting", Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
		g.drawImage(Constants.Button_Pop_Up, getWidth() / 2 - Constants.Button_Pop_Up.getWidth() / 2, getHeight() / 2 - Constants.Bg_Pop_Up.getHeight() / 2 + Constants.Bg_Pop_Up.getHeight() - Constants.Button_Pop_Up.getHeight() - 20, Graphics.LEFT | Graphics.TOP);
	}
	
	void Paint_State_Time_For_Pay(Graphics g){
		// Two copies of the distortion image stacked one screen height apart scroll together, so
		// the band below the first copy is covered by the second.
		g.drawImage(Constants.Distorcion, 0, Constants.Disto_Anim_1_Pos_Y, Graphics.LEFT | Graphics.TOP);
		g.drawImage(Constants.Distorcion, 0, Constants.Disto_Anim_2_Pos_Y, Graphics.LEFT | Graphics.TOP);
	
		// Same scrolling step as animationDistorcion: 14 px per call. With heigth 320 the first
		// copy moves 0, -14, and so on down to -322, then both copies jump back to 0 and 320.
		if (System.currentTimeMillis() - Time_Prev >= 10) {
			Time_Prev = System.currentTimeMillis();
			Constants.Disto_Anim_1_Pos_Y -=14;
			Constants.Disto_Anim_2_Pos_Y -=14;
			
			if(Constants.Disto_Anim_1_Pos_Y <= -heigth){
				Constants.Disto_Anim_1_Pos_Y = 0;
				Constants.Disto_Anim_2_Pos_Y = heigth;
			}
		}		
		g.drawImage(Constants.Text_Field, 0, heigth - Constants.Text_Field.getHeight(), Graphics.LEFT | Graphics.TOP);
		g.drawImage(Constants.Mark, 0, 0, Graphics.LEFT | Graphics.TOP);
		Util_2.drawString(g, width / 2, Constants.Pos_Text_Sat_Found_Y1, Graphics.HCENTER, Constants.Fuente_Green_Peq, "Setting new conection", Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
		Util_2.drawString(g, width / 2, Constants.Pos_Text_Sat_Found_Y2, Graphics.HCENTER, Constants.Fuente_Green_Peq, "00:" + Time_New_Sat, Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
		
		AnimationTracker();
		
		// Constants.Time_Distorcion paces the countdown so Time_New_Sat drops once per second,
		// independently of the scroll timer Time_Prev.
		if (System.currentTimeMillis() - Constants.Time_Distorcion >= 1000) {
			Constants.Time_Distorcion = System.currentTimeMillis();
			
			Time_New_Sat--;
			// When the countdown expires, every field the satellite sequence reads is reset, the
			// same set that FIRE resets in Key_State_Main_Menu for the waiting state, and the
			// satellite state starts over with its images reloaded.
			if(Time_New_Sat == 0){
				// Iniciando variable para la animación del satelite
		    	Show_Luz = false;
		    	
		    	Index_Zoom = 0;
		    	Target_Found = false;
		    	
		    	Start_Animation = false;
		    	//Detectando Ningun numero
		    	NLinesShowInSat = 3;
		    	Constants.Pos_Cursor_Y = 85;
				Constants.Pos_Cursor_X = 85;	
				Constants.Pos_Satelite_X = -40;
			    Constants.Pos_Satelite_Y = 50;
				Constants.gscroll = 0;
				clipVideo_Y = 20;
				// Para saber por cual palabra va
				NLine_AnimationWords = 0;
				NChars_AnimationWords = 0;
				AnimationWordsActive = true;
				Constants.index_Sat = 0;
				msjInWriteNumber = 10;
				
				Time_New_Sat = 60;
				Constants.index_Point_Clave = 0;
				Constants.State_Game = Constants.State_Animation_Satelite;
			   	Load_Imagenes();
				
				
			}
		}
		
		
	}
	
	/**
	 * Before the player presses FIRE the satellite stays put while text 12 and a blinking text 37
	 * show. Afterwards the satellite steps toward each key point in turn while the text of
	 * TextoAnimation is typed out line by line.
	 */
	void Paint_Animation_Satelite(Graphics g){
		g.drawImage(Constants.Backg_Write_Name, 0, 0, Graphics.LEFT | Graphics.TOP);
				
		g.drawImage(Constants.Text_Field, 0, heigth - Constants.Text_Field.getHeight(), Graphics.LEFT | Graphics.TOP);
		
		if(Show_Luz){
			g.drawImage(Constants.Luz_Satelite, Constants.Pos_Satelite_X, Constants.Pos_Satelite_Y, Graphics.LEFT | Graphics.TOP);
		}else{
			g.drawImage(Constants.Satelite, Constants.Pos_Satelite_X, Constants.Pos_Satelite_Y, Graphics.LEFT | Graphics.TOP);
		}
		g.drawImage(Constants.Mark, 0, 0, Graphics.LEFT | Graphics.TOP);
		// empezar a mover el satelite
		if(Start_Animation){
								
			//Pasar al encontar el satelite
			if (System.currentTimeMillis() - Time_Prev >= 2700 && Show_Luz) {
				Time_Prev = System.currentTimeMillis();
				Constants.State_Game = Constants.State_Animation_Game;	
				Load_Imagenes();
				
			}
			
			// Movie el satelite a las coordenadas (Pos_Satelite_Y y Pos_Satelite_X). Se recorre los puntos claves establecidas por separado 
			if(System.currentTimeMillis() - Time_Cursor >= 20){
		    	Time_Cursor = System.currentTimeMillis();		    	
		    	if(!Show_Luz){		    		
			    	if(Constants.Pos_Satelite_X < Constants.Points_Sat_X[Constants.index_Sat]){
			    		Constants.Pos_Satelite_X += Speed_Cursor;
			    	}else if(Constants.Pos_Satelite_X > Constants.Points_Sat_X[Constants.index_Sat]){
			    		Constants.Pos_Satelite_X -= Speed_Cursor;
			    	}else{
			    		Constants.ObjePointClave_X = true;
			    	}

			    	if(Constants.Pos_Satelite_Y < Constants.Points_Sat_Y[Constants.index_Sat]){
			    		Constants.Pos_Satelite_Y += Speed_Cursor;
			    	}else if(Constants.Pos_Satelite_Y > Constants.Points_Sat_Y[Constants.index_Sat]){
			    		Constants.Pos_Satelite_Y -= Speed_Cursor;
			    	}else{
			    		Constants.ObjePointClave_Y = true;
			    	}				    
			    	if(Constants.ObjePointClave_Y && Constants.ObjePointClave_X){
			    		// Inicializar las variables a false
			    		Constants.ObjePointClave_X = false;
			    		Constants.ObjePointClave_Y = false;
			    		// Analizar por cuales siguiente punto se va a recorrer
			    		Constants.index_Sat++;
			    		// After the last point, index_Sat stays on it, the light turns on, the
			    		// remaining text lines are revealed and typing restarts. Time_Prev then starts
			    		// the 2700 ms wait before state 13.
			    		if(Constants.index_Sat > Constants.Points_Sat_Y.length - 1){
			    			Constants.index_Sat--;	
			    			// Activar la luz del satelite
			    			Show_Luz = true;
			    				
					    		NLinesShowInSat = NLinesInSat;
					    	
							// Activar animacion palabras
					    	AnimationWordsActive = true;
			    			Time_Prev = System.currentTimeMillis();
			    		}
			    	}
		    	}
			}
			// Lines start at Pos_Text_Satelite_Y and are spaced dif_Animation apart: 24 px, or 21
			// px when setValuesAnimation produced more than four lines.
			int pos_Y = Constants.Pos_Text_Satelite_Y;
			// Lines before NLine_AnimationWords are drawn whole and the current one up to
			// NChars_AnimationWords characters. Later lines are not drawn.
			for (int i = 0; i < NLinesShowInSat; i++) {
				if(i < NLine_AnimationWords){
					Util_2.drawString(g, width / 2, pos_Y, Graphics.HCENTER, Constants.Fuente_Green_Peq, Constants.TextoAnimation[i], Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
				}else if(i == NLine_AnimationWords){		
					try {
						Util_2.drawString(g, width / 2, pos_Y, Graphics.HCENTER, Constants.Fuente_Green_Peq, Constants.TextoAnimation[i].substring(0, NChars_AnimationWords), Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
					} catch (Exception e) {
						// If the substring throws because NChars_AnimationWords is past the end of
						// the line, that line is skipped for this frame and the counters are
						// printed to the console.
						System.out.println(NChars_AnimationWords + " line " + NLine_AnimationWords + Texto.getText(Constants.AnimationWordSatelite[NLine_AnimationWords]).length());
					}
					
				}
				pos_Y += dif_Animation;
			}	
			
			// Animacion de las palabras
			if(AnimationWordsActive)
				AnimationWords(Constants.TextoAnimation[NLine_AnimationWords], NLinesShowInSat);
		  
		}else{
			
			// Text 12 longer than Maxim_Caracteres is wrapped and drawn from a fixed y of 658 with
			// 11 px between lines; shorter text is drawn as one line at Pos_Text_Sat_Found_Y1.
			if(Constants.Maxim_Caracteres < Texto.getText(12).length()){
				String []Mens = new String[10];
				Mens[0] = Texto.getText(12);
				Mens = DivideCadena(Mens, Constants.Maxim_Caracteres, 1);			 
	            int pos_Y = 658;
	            for(int i=0;i<lineas;i++){
	            	Util_2.drawString(g, width / 2, pos_Y, Graphics.HCENTER, Constants.Fuente_Green_Peq, Mens[i].trim(), Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
	            	pos_Y += 11;
	            }
			}else{
				Util_2.drawString(g, width / 2, Constants.Pos_Text_Sat_Found_Y1, Graphics.HCENTER, Constants.Fuente_Green_Peq, Texto.getText(12), Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
			}
		   	if(Show_Tracked_Found){
		   		
		        int textToShow = 37;		      
		       
		        if(Constants.Maxim_Caracteres < Texto.getText(textToShow).length()){
					String []Mens = new String[10];
					Mens[0] = Texto.getText(textToShow);
					Mens = DivideCadena(Mens, Constants.Maxim_Caracteres, 1);			 
		            int pos_Y = Constants.Pos_Text_Sat_Found_Y2;
		            for(int i=0;i<lineas;i++){
		            	Util_2.drawString(g, width / 2, pos_Y, Graphics.HCENTER, Constants.Fuente_Green_Peq, Mens[i].trim(), Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
		            	pos_Y += 11;
		            }
				}else{
					Util_2.drawString(g, width / 2, Constants.Pos_Text_Sat_Found_Y2, Graphics.HCENTER, Constants.Fuente_Green_Peq, Texto.getText(textToShow), Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
				}
				
		   	}
		   	AnimationTracker();
		}	
	}
	/**
	 * Shows each logo for 2000 ms; the first one sits on a fill of 0xFE802B and the rest on white.
	 * After the last logo the cover state starts and its images load.
	 */
	void Paint_State_Logo(Graphics g){		
		// Cambiar el color del fondo segun el logo mostrado
		if(Index_Logo == 0){
			g.setColor(0xFE802B);
		}else{
			g.setColor(0xFFFFFF);
		}
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(Constants.Logo[Index_Logo], (getWidth() - Constants.Logo[Index_Logo].getWidth())/2, (getHeight() - Constants.Logo[Index_Logo].getHeight())/2, Graphics.LEFT | Graphics.TOP);	
		// Pasar al siguiente estado
		if (System.currentTimeMillis() - Time_Prev >= 2000) {
			Time_Prev = System.currentTimeMillis();
			
			if(Index_Logo < Constants.Logo.length - 1){
				Index_Logo++;
			}else{
				Constants.State_Game = Constants.State_Caratula;							
				Load_Imagenes();
			}
		}
	}
	/**
	 * Word-wraps the first No_Cad strings into pieces of at most Num_Max_Caracter characters,
	 * collected in a new 100-slot array, and stores the piece count in lineas. For "aaa bbb ccc"
	 * with width 5, the first window "aaa b" is cut at the space into "aaa  ", the next window "
	 * bbb " ends with a space and becomes "bbb ", and the tail "ccc" is added: lineas is 3. A
	 * string no longer than the width gives one piece, the whole string.
	 */
	public String[] DivideCadena(String Cad_Ref[], int Num_Max_Caracter, int No_Cad){		
		String texpartes[]=new String[100];
		int Cuenta_texpartes=0;
		int Lengt_CadRef;
		int Cant_Partes=0;
		int inicio;
		int fin;
		int h;
		int f;
		int Espacios_Agregados=0;
		int tam;
		byte k=0;
		
		
		for(byte i=0;i<No_Cad;i++){
			Espacios_Agregados=0;
			inicio=0;
			fin=Num_Max_Caracter;
			Lengt_CadRef=Cad_Ref[i].length();
			// Starting estimate of the number of full-width windows; it is recomputed whenever
			// padding is added, because every cut moves the following text right.
			Cant_Partes=Lengt_CadRef/Num_Max_Caracter;
			tam=Cant_Partes;
			for(int m=0;m<tam;m++){
				// Obtenemos el texto con la cantindad de caracter de 1 pantalla
				texpartes[Cuenta_texpartes]=Cad_Ref[i].substring(inicio,fin);
				//Obtenemos el simbolo en ese punto indicado
				
				if(texpartes[Cuenta_texpartes].charAt(Num_Max_Caracter-1)!=' ') {	
					// The window ends inside a word, so the scan goes back from the last character
					// to the nearest space at an index above 0 and cuts there.
					h=Num_Max_Caracter-1;
					while(h>0){											
						if(texpartes[Cuenta_texpartes].charAt(h)==' '){
							// Obtenemos el texto indicado
							texpartes[Cuenta_texpartes]=texpartes[Cuenta_texpartes].substring(0,h);										
		    				// Le concaetnamos los espacios necesario
							for(k=0;k<Num_Max_Caracter-h;k++){
								// Pads the cut piece back to full width, so the later substring(f,
								// Num_Max_Caracter) has a string of exactly that length to read
								// from.
								texpartes[Cuenta_texpartes]+=" ";
							}
							// Obtenemos el lugar donde se encontro el espacio
		    				inicio+=h;
		     	            fin=inicio+Num_Max_Caracter;
		     	            // obtenemos los espacios ha aumentado para obtener la cantidad de lineas verdadera
		     	            Espacios_Agregados+=Num_Max_Caracter-h;
		     	            // Counts the padding as extra length: in the example, 11 characters
		     	            // plus 2 added spaces give 13 / 5 = 2 windows.
		     	            tam=(Cad_Ref[i].length()+Espacios_Agregados)/Num_Max_Caracter;
		     	            break;
		    			}
		    			h--;
					}
				}else{
					// Si tiene un espacio en blanco la cadena
					inicio=fin;
					// The window already ends on a space, so the next window starts right after
					// it.
					fin+=Num_Max_Caracter;
				}
			
				// Drops the leading spaces of the piece, such as the space left at the front of
				// the window that follows a cut.
				f=0;
				// Recorremos hasta encontrar un caracter diferente de espacio
				while(texpartes[Cuenta_texpartes].charAt(f)==' '){
					f++;
			    }
				
				texpartes[Cuenta_texpartes]=texpartes[Cuenta_texpartes].substring(f,Num_Max_Caracter);
				Cuenta_texpartes++;												
			}
			
			// Whatever follows the last full window, from fin - Num_Max_Caracter to the end,
			// becomes the final piece; if no window was taken, fin is still Num_Max_Caracter, so
			// the whole string is used.
			inicio=fin-Num_Max_Caracter;
			fin=Cad_Ref[i].length();
			texpartes[Cuenta_texpartes]=Cad_Ref[i].substring(inicio,fin);
			Cuenta_texpartes++;
		}	
		// Callers loop up to this count, so it must be read before any other DivideCadena call
		// overwrites it.
		this.lineas=Cuenta_texpartes;
		return texpartes;
	}
	/**
	 * Wraps text 7 at Max_Caract_Intro and shows a window of Lineas_Help lines starting at
	 * gscroll, 23 px apart, revealed by the typewriter. The scroll arrows and the OK label appear
	 * only after typing ends or is skipped.
	 */
	void Paint_State_Intro(Graphics g){
	
		g.drawImage(Constants.Backg_Write_Name, 0, 0, Graphics.LEFT | Graphics.TOP);	
		g.drawImage(Constants.Text_Field, 0, heigth - Constants.Text_Field.getHeight(), Graphics.LEFT | Graphics.TOP);
		
		String []Mens = new String[10];
		Mens[0] = Texto.getText(7);
		Mens = DivideCadena(Mens, Constants.Max_Caract_Intro, 1);	
		
        int pos_Y = Constants.Pos_Text_Intro_Y;
        if(!AnimationWordsActive){	        	
        	if(Constants.gscroll!=0){
        		g.drawImage(Constants.flecha_UP, Constants.Pos_Flechas_X, Constants.Pos_Flechas_Up, Graphics.LEFT | Graphics.TOP);
        	}
        	if(Constants.gscroll + Constants.Lineas_Help < lineas){
        		g.drawImage(Constants.flecha_DOWN, Constants.Pos_Flechas_X, Constants.Pos_Flechas_Down, Graphics.LEFT | Graphics.TOP);
        	}
        }
		for(int i=Constants.gscroll;i<Constants.Lineas_Help+Constants.gscroll ;i++){
			if(i < NLine_AnimationWords)
				Util_2.drawString(g, getWidth() / 2, pos_Y, Graphics.HCENTER, Constants.Fuente_Green_Peq, Mens[i].trim(), Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
			else if(i == NLine_AnimationWords)
				Util_2.drawString(g, getWidth() / 2, pos_Y, Graphics.HCENTER, Constants.Fuente_Green_Peq, Mens[i].substring(0, NChars_AnimationWords).trim(), Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
			pos_Y += 23;
		}	    	
     
		g.drawImage(Constants.Mark, 0, 0, Graphics.LEFT | Graphics.TOP);
		
		// Typing runs over all wrapped lines, and AnimationWords scrolls the window as it passes
		// its bottom row.
		if(AnimationWordsActive){	
			AnimationWords(Mens[NLine_AnimationWords], lineas);
		}else{
        	Util_2.drawString(g, Constants.Pos_OK_X, Constants.Pos_OK_Y, Graphics.HCENTER, Constants.Fuente_Green_Peq, "OK", Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
        }
	}
	// Recibe la linea que se esta escribiendo y el numero de lineas a mostrar
	void AnimationWords(String cad, int Nlineas){
		if(System.currentTimeMillis() - Time_AnimationWords >= 20){
			Time_AnimationWords = System.currentTimeMillis();			
			NChars_AnimationWords++;
			// For a 4-character line the counter goes 1, 2, 3 and at 4 moves on; the full line is
			// then drawn whole because its index is below NLine_AnimationWords.
			if(NChars_AnimationWords > cad.length() - 1){
				NLine_AnimationWords++;
				if(NLine_AnimationWords < Nlineas){	 			
					NChars_AnimationWords = 0;
					// Validar cuando se necesite el scroll
					if(NLine_AnimationWords > Constants.Lineas_Help -1){
						Constants.gscroll++;
			        	if(Constants.gscroll + Constants.Lineas_Help > Nlineas){
			        		Constants.gscroll--;
			        	}
					}
				}else{
					AnimationWordsActive = false;
					NChars_AnimationWords = 0;
				}
			}
		}
	}

	/**
	 * Shows the typed digits in the medium white font over the number field, message
	 * msjInWriteNumber (10 by default, 11 after a too-short entry) wrapped at 28 characters with
	 * 24 px between lines, and the OK label.
	 */
	void Paint_State_Write_Name(Graphics g){	
		g.drawImage(Constants.Backg_Write_Name, 0, 0, Graphics.LEFT | Graphics.TOP);	
		
		g.drawImage(Constants.Text_Field, 0, heigth - Constants.Text_Field.getHeight(), Graphics.LEFT | Graphics.TOP);
		g.drawImage(Constants.Mark_Write_Name, width / 2, heigth - Constants.Text_Field.getHeight() / 2 + 20, Graphics.HCENTER | Graphics.VCENTER);
		Util_2.drawString(g, width / 2, heigth - Constants.Text_Field.getHeight() / 2, Graphics.HCENTER, Constants.Fuente_White_Med, Constants.INPUT_Telefono, Constants.fontWhiteModulos_Med, Constants.fontMapChars, 15, true);
	
		String []Mens = new String[10];
		
		Mens[0] = Texto.getText(msjInWriteNumber);
		Mens = DivideCadena(Mens, 28, 1);	
		
        int pos_Y = Constants.Pos_Write_Name;
        // Message 11 starts 10 px lower than message 10.
        if (msjInWriteNumber == 11)
        	pos_Y += 10;
        for(int i=0;i<lineas;i++){
        	
        	Util_2.drawString(g, width / 2, pos_Y, Graphics.HCENTER, Constants.Fuente_Green_Peq, Mens[i].trim(), Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
        	pos_Y +=24;
        }	    	
			    	
        Util_2.drawString(g, Constants.Pos_OK_X, Constants.Pos_OK_Y, Graphics.HCENTER, Constants.Fuente_Green_Peq, "OK", Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
		g.drawImage(Constants.Mark, 0, 0, Graphics.LEFT | Graphics.TOP);		 
	}
    
	// Distorcion mientras se busca el objetivo; luego de 3 segundos pasa al zoom con los perfiles
	void Paint_State_Animation_Distorcion2(Graphics g){
		// Scrolls the same two distortion copies as the animation game; animationDistorcion can
		// still switch to the pop-up state if a wrap happens before the 3000 ms below pass.
		g.drawImage(Constants.Distorcion, 0, Constants.Disto_Anim_1_Pos_Y, Graphics.LEFT | Graphics.TOP);
		g.drawImage(Constants.Distorcion, 0, Constants.Disto_Anim_2_Pos_Y, Graphics.LEFT | Graphics.TOP);
	
		animationDistorcion();
		
		g.drawImage(Constants.Text_Field, 0, heigth - Constants.Text_Field.getHeight(), Graphics.LEFT | Graphics.TOP);
		g.drawImage(Constants.Mark, 0, 0, Graphics.LEFT | Graphics.TOP);
		Util_2.drawString(g, width / 2, Constants.Pos_Text_Sat_Found_Y1, Graphics.HCENTER, Constants.Fuente_Green_Peq, Texto.getText(21), Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
		if(Show_Tracked_Found){
			Util_2.drawString(g, width / 2, Constants.Pos_Text_Sat_Found_Y2, Graphics.HCENTER, Constants.Fuente_Green_Peq, Texto.getText(22), Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
		}			
		AnimationTracker();
		
		// Time_Distorcion is set by animationZoom on entry, so after 3000 ms the animation game
		// resumes with the second zoom image and the cursor path starting again from key point 0.
		if (System.currentTimeMillis() - Constants.Time_Distorcion >= 3000) {
			Constants.Time_Distorcion = System.currentTimeMillis();
			Index_Zoom = 1;
			Constants.index_Point_Clave = 0;
			Constants.State_Game = Constants.State_Animation_Game;
		}
	}
	/**
	 * With Target_Found false it scrolls the distortion and shows text 19, or a fixed English line
	 * when text 19 fits on one line; animationDistorcion moves to the pop-up when the scroll
	 * wraps. With Target_Found true it draws the zoom image with the crosshair, and the branch
	 * depends on Index_Zoom.
	 */
	void Paint_State_Animation_Game(Graphics g){
		if(!Target_Found){	
			g.drawImage(Constants.Distorcion, 0, Constants.Disto_Anim_1_Pos_Y, Graphics.LEFT | Graphics.TOP);
			g.drawImage(Constants.Distorcion, 0, Constants.Disto_Anim_2_Pos_Y, Graphics.LEFT | Graphics.TOP);	
			animationDistorcion();
			g.drawImage(Constants.Text_Field, 0, heigth - Constants.Text_Field.getHeight(), Graphics.LEFT | Graphics.TOP);		
			if(Constants.Maxim_Caracteres < Texto.getText(19).length()){
				String []Mens = new String[10];
				Mens[0] = Texto.getText(19);
				Mens = DivideCadena(Mens, Constants.Maxim_Caracteres, 1);			 
	            int pos_Y = Constants.Pos_Text_Sat_Found_Y1;
	            for(int i=0;i<lineas;i++){
	            	Util_2.drawString(g, width / 2, pos_Y, Graphics.HCENTER, Constants.Fuente_Green_Peq, Mens[i].trim(), Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
	            	pos_Y += 11;
	            }
			}else{
				Util_2.drawString(g, width / 2, Constants.Pos_Text_Sat_Found_Y1, Graphics.HCENTER, Constants.Fuente_Green_Peq, "Connecting to Satellite", Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
			}
		}else{
			
			g.drawImage(Constants.Zoom_Animation[Index_Zoom], 0, 0, Graphics.LEFT | Graphics.TOP);
			
			// Animacion del zoom
			animationZoom();
			// Second zoom pass: the three profiles, the moving crosshair, and once the path is
			// done, text 24 and a blinking text 37.
			if(Index_Zoom == 1){
				for(int i=0;i<3;i++){
					g.drawImage(Constants.Profile[i], Constants.Pos_Profile_X[i], Constants.Pos_Profile_Y[i], Graphics.LEFT | Graphics.TOP);
    			}
				g.setColor(0x97FF66);
				
				// The crosshair is four 2 px bars from the screen edges to a 3 px gap around the
				// cursor image, crossing at its centre. With the cursor at (85, 85) and a 20 px
				// square cursor image, the left bar spans x 0 to 81 at y 95.
				g.fillRect(0, Constants.Pos_Cursor_Y + Constants.Cursor.getHeight() / 2, Constants.Pos_Cursor_X - 3 , 2);
				g.fillRect(Constants.Pos_Cursor_X + Constants.Cursor.getWidth() + 3, Constants.Pos_Cursor_Y + Constants.Cursor.getHeight() / 2, width, 2);
		    	
		    	g.fillRect(Constants.Pos_Cursor_X + Constants.Cursor.getWidth() / 2, 0, 2, Constants.Pos_Cursor_Y - 3);
		    	g.fillRect(Constants.Pos_Cursor_X + Constants.Cursor.getWidth() / 2, Constants.Pos_Cursor_Y + Constants.Cursor.getHeight() + 3, 2, heigth);
				
		    	g.drawImage(Constants.Cursor, Constants.Pos_Cursor_X, Constants.Pos_Cursor_Y, Graphics.LEFT | Graphics.TOP);
		    	// The cursor stops moving once the whole key point path has been visited.
		    	if(!canShowVideo)
		    		animationMoveCursor();
		    	g.drawImage(Constants.Text_Field, 0, heigth - Constants.Text_Field.getHeight(), Graphics.LEFT | Graphics.TOP);
		    	Util_2.drawString(g, width / 2, Constants.Pos_Text_Sat_Found_Y1, Graphics.HCENTER, Constants.Fuente_Green_Peq, Texto.getText(23), Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
		    	
		    	if(canShowVideo){

		    		if(Constants.Maxim_Caracteres < Texto.getText(24).length()){
						String []Mens = new String[10];
						Mens[0] = Texto.getText(24);
						Mens = DivideCadena(Mens, Constants.Maxim_Caracteres, 1);			 
			            int pos_Y = Constants.Pos_Text_Sat_Found_Y2;
			            for(int i=0;i<lineas;i++){
			            	Util_2.drawString(g, width / 2, pos_Y, Graphics.HCENTER, Constants.Fuente_Green_Peq, Mens[i].trim(), Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
			            	pos_Y += 11;
			            }
					}else{
						Util_2.drawString(g, width / 2, Constants.Pos_Text_Sat_Found_Y2, Graphics.HCENTER, Constants.Fuente_Green_Peq, Texto.getText(24), Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
					}
		    	}	
		    	if(Show_Tracked_Found && canShowVideo){
		    		int textToShow = 37;		      
			        if(Constants.Maxim_Caracteres < Texto.getText(textToShow).length()){
						String []Mens = new String[10];
						Mens[0] = Texto.getText(textToShow);
						Mens = DivideCadena(Mens, Constants.Maxim_Caracteres, 1);			 
			            int pos_Y = Constants.Pos_Text_Distorcion1;
			            for(int i=0;i<lineas;i++){
			            	Util_2.drawString(g, width / 2, pos_Y, Graphics.HCENTER, Constants.Fuente_Green_Peq, Mens[i].trim(), Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
			            	pos_Y += 11;
			            }
					}else{
							Util_2.drawString(g, width / 2, Constants.Pos_Text_Distorcion1, Graphics.HCENTER, Constants.Fuente_Green_Peq, Texto.getText(textToShow), Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
					}
		    	}
		    	AnimationTracker();
			}else{
				g.setColor(0x97FF66);
				
				g.fillRect(0, Constants.Pos_Cursor_Y + Constants.Cursor.getHeight() / 2, Constants.Pos_Cursor_X - 3 , 2);
				g.fillRect(Constants.Pos_Cursor_X + Constants.Cursor.getWidth() + 3, Constants.Pos_Cursor_Y + Constants.Cursor.getHeight() / 2, width, 2);
		    	
		    	g.fillRect(Constants.Pos_Cursor_X + Constants.Cursor.getWidth() / 2, 0, 2, Constants.Pos_Cursor_Y - 3);
		    	g.fillRect(Constants.Pos_Cursor_X + Constants.Cursor.getWidth() / 2, Constants.Pos_Cursor_Y + Constants.Cursor.getHeight() + 3, 2, heigth);
				
		    	g.drawImage(Constants.Cursor, Constants.Pos_Cursor_X, Constants.Pos_Cursor_Y, Graphics.LEFT | Graphics.TOP);
					    	
		    	if(!canShowVideo)
		    		animationMoveCursor();
		    	g.drawImage(Constants.Text_Field, 0, heigth - Constants.Text_Field.getHeight(), Graphics.LEFT | Graphics.TOP);		    	 
		    	if(Constants.Maxim_Caracteres < Texto.getText(21).length()){
					String []Mens = new String[10];
					Mens[0] = Texto.getText(21);
					Mens = DivideCadena(Mens, Constants.Maxim_Caracteres, 1);			 
		            int pos_Y = Constants.Pos_Text_Sat_Found_Y1;
		            for(int i=0;i<lineas;i++){
		            	Util_2.drawString(g, width / 2, pos_Y, Graphics.HCENTER, Constants.Fuente_Green_Peq, Mens[i].trim(), Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
		            	pos_Y += 11;
		            }
				}else{
					Util_2.drawString(g, width / 2, Constants.Pos_Text_Sat_Found_Y1, Graphics.HCENTER, Constants.Fuente_Green_Peq, Texto.getText(21), Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
				}
		    	
		    	if(Show_Tracked_Found){
					if(Constants.Maxim_Caracteres < Texto.getText(22).length()){
						String []Mens = new String[10];
						Mens[0] = Texto.getText(22);
						Mens = DivideCadena(Mens, Constants.Maxim_Caracteres, 1);			 
			            int pos_Y = Constants.Pos_Text_Sat_Found_Y2;
			            for(int i=0;i<lineas;i++){
			            	Util_2.drawString(g, width / 2, pos_Y, Graphics.HCENTER, Constants.Fuente_Green_Peq, Mens[i].trim(), Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
			            	pos_Y += 11;
			            }
					}else{
						Util_2.drawString(g, width / 2, Constants.Pos_Text_Sat_Found_Y2, Graphics.HCENTER, Constants.Fuente_Green_Peq, Texto.getText(22), Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
					}
				}			
				AnimationTracker();
			}
		}		
		g.drawImage(Constants.Mark, 0, 0, Graphics.LEFT | Graphics.TOP);
	}
	//Animacion de mover el cursor
	void animationMoveCursor(){
		// Movie el cursor para las coordenadas (Pos_Cursor_Y y Pos_Cursor_X). Se recorre los puntos claves establecidas por separado 
		if(System.currentTimeMillis() - Time_Cursor >= 20){
	    	Time_Cursor = System.currentTimeMillis();		    	
	    	
	    	// Same per-axis stepping as the satellite, but over Points_Clave_X and Points_Clave_Y
	    	// and using the same static reached flags.
	    	if(Constants.Pos_Cursor_X < Constants.Points_Clave_X[Constants.index_Point_Clave]){
	    		Constants.Pos_Cursor_X += Speed_Cursor;
	    	}else if(Constants.Pos_Cursor_X > Constants.Points_Clave_X[Constants.index_Point_Clave]){
	    		Constants.Pos_Cursor_X -= Speed_Cursor;
	    	}else{
	    		Constants.ObjePointClave_X = true;
	    	}

	    	if(Constants.Pos_Cursor_Y < Constants.Points_Clave_Y[Constants.index_Point_Clave]){
	    		Constants.Pos_Cursor_Y += Speed_Cursor;
	    	}else if(Constants.Pos_Cursor_Y > Constants.Points_Clave_Y[Constants.index_Point_Clave]){
	    		Constants.Pos_Cursor_Y -= Speed_Cursor;
	    	}else{
	    		Constants.ObjePointClave_Y = true;
	    	}				    
	    	if(Constants.ObjePointClave_Y && Constants.ObjePointClave_X){
	    		// Inicializar las variables a false
	    		Constants.ObjePointClave_X = false;
	    		Constants.ObjePointClave_Y = false;
	    		// Analizar por cuales siguiente punto se va a recorrer
	    		Constants.index_Point_Clave++;
	    		// After the last key point the index returns to 0 and canShowVideo is set, which
	    		// stops the painters from calling this method again.
	    		if(Constants.index_Point_Clave > Constants.Points_Clave_Y.length - 1){
	    			Constants.index_Point_Clave = 0;	
	    			canShowVideo = true;
	    		}
	    	}
    	}
	}
	// Animacion del zoom
	void animationZoom(){
		// Time_Prev is shared with the scroll and state timers; it is reset every 3600 ms here,
		// but only Index_Zoom 0 triggers the move to the second distortion, whose own 3000 ms
		// timer starts from Time_Distorcion.
		if (System.currentTimeMillis() - Time_Prev >= 3600) {
			Time_Prev = System.currentTimeMillis();
			
			if(Index_Zoom==0){
				
				Constants.State_Game = Constants.State_Distorcion2;
				Constants.Time_Distorcion = System.currentTimeMillis();				
			}
		}
	}
	// Animacion de la distorcion
	void animationDistorcion(){
		// Called once per frame by the distortion painters. When the first copy has scrolled a
		// full screen height off the top, the copies are realigned, Target_Found is set and the
		// pop-up state begins; the pop-up uses images already loaded for the satellite state.
		if (System.currentTimeMillis() - Time_Prev >= 10) {
			Time_Prev = System.currentTimeMillis();
			Constants.Disto_Anim_1_Pos_Y -=14;
			Constants.Disto_Anim_2_Pos_Y -=14;
			
			if(Constants.Disto_Anim_1_Pos_Y <= -heigth){
				Constants.Disto_Anim_1_Pos_Y = 0;
				Constants.Disto_Anim_2_Pos_Y = heigth;
				Target_Found = true;
					
					Constants.State_Game = Constants.State_Pop_Up;
			}
		}
	
	}
	
	/**
	 * After 2 s, texts are loaded before the images for the new state. When Bd_Idioms.recordCount is 0, the
	 * language menu (7) comes first; otherwise cad[0] is taken as the language file path.
	 */
	void Paint_State_Cover(Graphics g){		
		g.drawImage(Constants.Cover, 0, 0, Graphics.LEFT | Graphics.TOP);		
		if (System.currentTimeMillis() - Time_Prev >= 2000) {
			Time_Prev = System.currentTimeMillis();
			
			// recordCount is read after loadAllRecords, which supplies the stored language path in
			// cad[0] when a record exists.
			String []cad = Bd_Idioms.loadAllRecords();
			if(Bd_Idioms.recordCount==0){
				Constants.State_Game = Constants.State_Idioma;
				// Items_Menu now refers to the shared Constants array instead of its own five-slot
				// array, so its length sets how many buttons are drawn and hit-tested.
				Items_Menu = Constants.Item_Language;
				Inicializa_Texto();	
				Load_Imagenes();
			}else{
				Idioma_Text = cad[0];
				Inicializa_Texto();
				Constants.State_Game = Constants.State_Main_Menu;
				Items_Menu = Constants.Item_Main_Menu;
				Load_Imagenes();
			}				
			}
	}
	/**
	 * Reloads Texto from the resource at Idioma_Text; an IOException leaves Texto with whatever
	 * initialize loaded before it failed.
	 */
	public void Inicializa_Texto(){		
		try{
			InputStream is = this.getClass().getResourceAsStream(Idioma_Text);		
			Texto.initialize(null,is,6653,110);
			is.close();
		}catch(IOException e){
			
		}
	}
	public void Paint_State_Language(Graphics g){
	}
	public void Paint_State_Sonido(Graphics g){
	}
	/**
	 * Restarts the menu music through Check_Sound on every frame, then draws one button per
	 * Items_Menu entry, stacked Pos_Button_Menu_Dif apart, with Indice_Menu highlighted and the
	 * label text taken from Texto by item number.
	 */
	void Paint_State_Main_Menu(Graphics g, String showTitle, int Pos_Title, int Pos_But_Y, int Pos_Word_Y){
		Check_Sound("/menu.mid");
		
		g.drawImage(Constants.Backg_Menu, 0, 0, Graphics.LEFT | Graphics.TOP);
		g.drawImage(Constants.Title_Menu, width / 2 - Constants.Title_Menu.getWidth() / 2, 2, Graphics.LEFT | Graphics.TOP);	
		int Pos_Button_Y = Pos_But_Y;
		int Pos_Texto_Y = Pos_Word_Y;
		if(showTitle!=null)
			Util_2.drawString(g, width / 2, Pos_Title, Graphics.HCENTER, Constants.Fuente_White_Med, showTitle, Constants.fontWhiteModulos_Med, Constants.fontMapChars, 15, true);	
		for (int i = 0; i < Items_Menu.length; i++) {			
			if(Indice_Menu == i ){
				g.drawImage(Constants.Button_Active, width / 2, Pos_Button_Y, Graphics.HCENTER | Graphics.VCENTER);
			}else{
				g.drawImage(Constants.Button_Inactive, width / 2, Pos_Button_Y, Graphics.HCENTER | Graphics.VCENTER);
			}			
			Util_2.drawString(g, width / 2, Pos_Texto_Y, Graphics.HCENTER, Constants.Fuente_White_Med, Texto.getText(Items_Menu[i]), Constants.fontWhiteModulos_Med, Constants.fontMapChars, 15, true);
			Pos_Button_Y += Constants.Pos_Button_Menu_Dif;
			Pos_Texto_Y += Constants.Pos_Button_Menu_Dif;
		}
		// Completes a touch selection 300 ms after Touch_State_Main_Menu stamped Time_Prev by
		// sending KEY_NUM5 through the normal key path.
		if(Presiono){
			if (System.currentTimeMillis() - Time_Prev >= 300) {			
				keyPressed(Canvas.KEY_NUM5);
				Presiono = false;
			}
		}
	
	}	
	/**
	 * Draws the zoom image, the crosshair and the video image revealed from the top through a
	 * growing clip, then the text field, border and a blinking text 33.
	 */
	void Paint_State_Main_Game(Graphics g){
		g.drawImage(Constants.Zoom_Animation[Index_Zoom], 0, 0, Graphics.LEFT | Graphics.TOP);

    	g.setColor(0x97FF66);
    	
    	g.fillRect(0, Constants.Pos_Cursor_Y + Constants.Cursor.getHeight() / 2, Constants.Pos_Cursor_X - 3 , 2);
    	g.fillRect(Constants.Pos_Cursor_X + Constants.Cursor.getWidth() + 3, Constants.Pos_Cursor_Y + Constants.Cursor.getHeight() / 2, width, 2);
    	
    	g.fillRect(Constants.Pos_Cursor_X + Constants.Cursor.getWidth() / 2, 0, 2, Constants.Pos_Cursor_Y - 3);
    	g.fillRect(Constants.Pos_Cursor_X + Constants.Cursor.getWidth() / 2, Constants.Pos_Cursor_Y + Constants.Cursor.getHeight() + 3, 2, heigth);
    	g.drawImage(Constants.Cursor, Constants.Pos_Cursor_X, Constants.Pos_Cursor_Y, Graphics.LEFT | Graphics.TOP);
    	 
    	// Clip height clipVideo_Y reveals the video image; the clip is restored to the full canvas
    	// before the remaining images are drawn.
    	g.setClip(0, 0, getWidth(), clipVideo_Y);
    	g.drawImage(Constants.Video, Constants.Pos_Cursor_X + 3, Constants.Pos_Cursor_Y, Graphics.LEFT | Graphics.TOP);
    	g.setClip(0, 0, getWidth(), getHeight());
    	g.drawImage(Constants.Text_Field, 0, heigth - Constants.Text_Field.getHeight(), Graphics.LEFT | Graphics.TOP);
    
		g.drawImage(Constants.Mark, 0, 0, Graphics.LEFT | Graphics.TOP);
			if(Show_Tracked_Found){
				Util_2.drawString(g, width / 2, Constants.Pos_Text_Sat_Found_Y2, Graphics.HCENTER, Constants.Fuente_Green_Peq, Texto.getText(33), Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
			}
			AnimationTracker();
		
		// The clip grows 10 px per frame; above screen height plus 20 it drops by 20. With a
		// height of 320 it climbs to 350, falls back to 330, then alternates between 330 and 340,
		// both past the bottom, so the video stays fully shown.
		if (System.currentTimeMillis() - Time_Cursor >= 20) {
			Time_Cursor = System.currentTimeMillis();				    		
			clipVideo_Y +=10;
			
			if(clipVideo_Y > getHeight()+20)
				clipVideo_Y -=20;
		}
		
	}		
	/**
	 * Flips Show_Tracked_Found at most every 300 ms; each painter with a blinking prompt calls it
	 * once per frame.
	 */
	void AnimationTracker(){
		if (System.currentTimeMillis() - Time_Animation_Tracker >= 300) {
			Time_Animation_Tracker = System.currentTimeMillis();
			Show_Tracked_Found = !Show_Tracked_Found;
		}
	}
	void Paint_State_About(Graphics g){
		g.drawImage(Constants.Backg_Menu, 0, 0, Graphics.LEFT | Graphics.TOP);
		 
		int initAbout=Constants.Pos_About_Y;
		int difAbout=23;
		
		Util_2.drawString(g, width / 2, initAbout, Graphics.HCENTER, Constants.Fuente_Green_Peq, "Partner Tracker 2011", Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
		initAbout+=difAbout;
		Util_2.drawString(g, width / 2, initAbout, Graphics.HCENTER, Constants.Fuente_Green_Peq, "Version 1.0", Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
		initAbout+=difAbout;
		Util_2.drawString(g, width / 2, initAbout, Graphics.HCENTER, Constants.Fuente_Green_Peq, "Developed by:", Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
		initAbout+=difAbout;
		Util_2.drawString(g, width / 2, initAbout, Graphics.HCENTER, Constants.Fuente_Green_Peq, "(c)  Sample Studio Ltd", Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
		initAbout+=difAbout;
		Util_2.drawString(g, width / 2, initAbout, Graphics.HCENTER, Constants.Fuente_Green_Peq, "www.studio.example", Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
		initAbout+=difAbout;
		Util_2.drawString(g, width / 2, initAbout, Graphics.HCENTER, Constants.Fuente_Green_Peq, "Published by:", Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
		initAbout+=difAbout;
		Util_2.drawString(g, width / 2, initAbout, Graphics.HCENTER, Constants.Fuente_Green_Peq, "Sample Publisher Ltd.", Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
		initAbout+=difAbout;
		Util_2.drawString(g, width / 2, initAbout, Graphics.HCENTER, Constants.Fuente_Green_Peq, "Holding Co.", Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
		initAbout+=difAbout;
		Util_2.drawString(g, width / 2, initAbout, Graphics.HCENTER, Constants.Fuente_Green_Peq, "www.publisher.example", Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
		initAbout+=difAbout;
		Util_2.drawString(g, width / 2, initAbout, Graphics.HCENTER, Constants.Fuente_Green_Peq, "All rights reserved", Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
		initAbout+=difAbout;

		if(Show_Tracked_Found){
			Util_2.drawString(g, width / 2, getHeight() - 20, Graphics.HCENTER, Constants.Fuente_Green_Peq, Texto.getText(37), Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
		}	
		g.drawImage(Constants.flecha_DOWN, getWidth() - Constants.flecha_DOWN.getWidth() - 7, Constants.Pos_Flechas_State_Down, Graphics.LEFT | Graphics.TOP);
		
		AnimationTracker();
	}
	/**
	 * Second information page: a fixed English billing notice wrapped at 36 characters, 21 px
	 * between lines from Pos_Help_Y, an up arrow for going back, and a blinking text 37.
	 */
	void Paint_State_About_Fortumo(Graphics g){
		g.drawImage(Constants.Backg_Menu, 0, 0, Graphics.LEFT | Graphics.TOP);
		// mostar los textos 
		String []Mens = new String[10];
		Mens[0] = "The price will be added to the phone bill or deducted from your prepaid card. Customers from Denmark can apply a refund under http: //fortumo.com /refund within two weeks";
		Mens = DivideCadena(Mens, 36, 1);	
		
		int pos_Y = Constants.Pos_Help_Y;
		for(int i=0;i<lineas;i++){
			Util_2.drawString(g, getWidth() / 2, pos_Y, Graphics.HCENTER, Constants.Fuente_Green_Peq, Mens[i].trim(), Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
			pos_Y += 21;
		}
		g.drawImage(Constants.flecha_UP, getWidth() - Constants.flecha_UP.getWidth() - 7, Constants.Pos_Flechas_State_Up, Graphics.LEFT | Graphics.TOP);
		if(Show_Tracked_Found){
			Util_2.drawString(g, width / 2, getHeight() - 20, Graphics.HCENTER, Constants.Fuente_Green_Peq, Texto.getText(37), Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
		}	
		AnimationTracker();
	}
	/**
	 * Draws every wrapped line of text 7 from Pos_Help_Y, 21 px apart; this also sets lineas,
	 * which Key_State_Help uses as its scroll bound.
	 */
	void Paint_State_Help(Graphics g){
		g.drawImage(Constants.Backg_Menu, 0, 0, Graphics.LEFT | Graphics.TOP);
		// mostar los textos 
		String []Mens = new String[10];
		Mens[0] = Texto.getText(7);
		Mens = DivideCadena(Mens, 36, 1);						
		
		int pos_Y = Constants.Pos_Help_Y;
        
		for(int i=0;i<lineas;i++){
				Util_2.drawString(g, getWidth() / 2, pos_Y, Graphics.HCENTER, Constants.Fuente_Green_Peq, Mens[i].trim(), Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
				pos_Y += 21;
		}
		if(Show_Tracked_Found){
			Util_2.drawString(g, width / 2, getHeight() - 20, Graphics.HCENTER, Constants.Fuente_Green_Peq, Texto.getText(37), Constants.fontGreenModulos_Peq, Constants.fontMapChars, 10, true);
		}
		AnimationTracker();
	}
	protected void keyPressed(int keyCode)
    {
		int gameKey = 0;
		// getGameAction throws IllegalArgumentException for an invalid key code; gameKey then
		// stays 0, which the softkey checks treat as "no game action".
		try {
			gameKey = getGameAction(keyCode);
		} catch (Exception e) {
		}
		
		// All menu-like and animation states share Key_State_Main_Menu, which switches again on
		// the state; help, intro and the second information page have their own handlers.
		switch(Constants.State_Game){
			case Constants.State_Main_Menu:
			case Constants.State_About:
			case Constants.State_Idioma:
			case Constants.State_Sonido:
			case Constants.State_Main_Game:
			case Constants.State_Animation_Game:
			case Constants.State_Animation_Satelite:
			case Constants.State_Time_For_Pay:
				Key_State_Main_Menu(keyCode, gameKey);
				break;
			case Constants.State_Help:
				Key_State_Help(keyCode, gameKey);				
				break;
			case Constants.State_Write_Name:
				// Any key with more than three digits entered starts the satellite.
				// setValuesAnimation builds the text lines before the images load, and the second
				// distortion copy is placed one screen height down so the two copies tile when
				// scrolling begins. With fewer digits a form built from texts 10 and 11 is shown
				// through Game.
				if(Constants.INPUT_Telefono.length() > 3){
					Constants.State_Game = Constants.State_Animation_Satelite;
					setValuesAnimation();
					
					Time_Prev = System.currentTimeMillis();
					// Load de las imagenes del satelite
					Load_Imagenes();
					// Trasladar el segundo al ultimo
					Constants.Disto_Anim_2_Pos_Y = heigth;
		    		
		    		Target_Found = false;
		    		Index_Zoom = 0;
				}else{ 
					Game.paint_form(Texto.getText(10), Texto.getText(11));
				}
				break;
			case Constants.State_Intro:
				Key_State_Intro(keyCode, gameKey);
				break;
			case Constants.State_Pop_Up:
				// Any key on the pop-up calls a form method on Game and moves to the countdown
				// state, which keeps the distortion images already loaded.
				Game.form_Fortumo();
				Constants.State_Game = Constants.State_Time_For_Pay;
				break;
			case Constants.State_About_Fortumo:
				Key_State_About_Fortumo(keyCode, gameKey);
				break;
			default:
				break;
		}
	}
    /**
     * Right softkey submits: more than six digits start the satellite with the same setup as
     * keyPressed, otherwise message 11 is chosen; both return false. Left softkey removes the last
     * digit and then falls through to the key switch, where it returns false. A digit key appends
     * while the number has fewer than 15 characters and returns true.
     */
    public boolean numbersinputtext(int keyCode, boolean allowDigits, int gamekey) {
        if (isRightSoftkeyPressed(keyCode, gamekey)) {        	
			if(Constants.INPUT_Telefono.length() > 6){
		  		Constants.State_Game = Constants.State_Animation_Satelite;    		    		
		  		setValuesAnimation();
		  		
		  		Time_Prev = System.currentTimeMillis();
		  		// Load de las imagenes del satelite
		  		Load_Imagenes();
				// Trasladar el segundo al ultimo
				Constants.Disto_Anim_2_Pos_Y = heigth;
	    		
	    		Target_Found = false;
	    		Index_Zoom = 0;
			}else{ 
				msjInWriteNumber = 11;
			}
			return false;
        } else if(isLeftSoftkeyPressed(keyCode, gamekey)){
            if (Constants.INPUT_Telefono.length() > 0)
				Constants.INPUT_Telefono = Constants.INPUT_Telefono.substring(0,
				Constants.INPUT_Telefono.length() - 1);
        	
        }
        // Any key other than the right softkey restores the normal prompt before the digit is
        // handled.
        msjInWriteNumber = 10;
        switch (keyCode) {

            case Canvas.KEY_NUM0:
            	if (Constants.INPUT_Telefono.length() < 15) {
            		Constants.INPUT_Telefono += "0";
    			}
                break;
            case Canvas.KEY_NUM1:        	
            	if (Constants.INPUT_Telefono.length() < 15) {
            		Constants.INPUT_Telefono += "1";
    			}
                break;
            case Canvas.KEY_NUM2:
            	if (Constants.INPUT_Telefono.length() < 15) {
            		Constants.INPUT_Telefono += "2";
    			}          	
                break;
            case Canvas.KEY_NUM3:    
            	if (Constants.INPUT_Telefono.length() < 15) {
            		Constants.INPUT_Telefono += "3";
    			}
                break;
            case Canvas.KEY_NUM4:
            	if (Constants.INPUT_Telefono.length() < 15) {
            		Constants.INPUT_Telefono += "4";
    			}            	
                break;
            case Canvas.KEY_NUM5:               	
            	if (Constants.INPUT_Telefono.length() < 15) {
            		Constants.INPUT_Telefono += "5";
    			}
            	break;
            case Canvas.KEY_NUM6:                	
            	if (Constants.INPUT_Telefono.length() < 15) {
            		Constants.INPUT_Telefono += "6";
    			}
            	break;
            case Canvas.KEY_NUM7:                
            	if (Constants.INPUT_Telefono.length() < 15) {
            		Constants.INPUT_Telefono += "7";
    			}
            	break;
            case Canvas.KEY_NUM8:
            	if (Constants.INPUT_Telefono.length() < 15) {
            		Constants.INPUT_Telefono += "8";
    			}            	
                break;
            case Canvas.KEY_NUM9:                        
            	if (Constants.INPUT_Telefono.length() < 15) {
            		Constants.INPUT_Telefono += "9";
    			}
                break;
            default:
                return false;
		}
        return true;
        
    }
    public void Key_State_About_Fortumo(int key, int gamekey){
    	// FIRE, key 5 or the right softkey return to the main menu; UP or key 2 go back to the
    	// first information page.
    	if (gamekey == Canvas.FIRE || key == Canvas.KEY_NUM5 || isRightSoftkeyPressed(key, gamekey)){ 
	    	Constants.State_Game = Constants.State_Main_Menu;
			
    	}else if(gamekey == Canvas.UP || key == Canvas.KEY_NUM2){
    		Constants.State_Game = Constants.State_About;
    	}
    }
	public void Key_State_Help(int key, int gamekey){
		// FIRE, key 5 or the right softkey leave help and reset the scroll. UP and DOWN move
		// gscroll by one line, kept between 0 and lineas minus Lineas_State_Help.
		if (gamekey == Canvas.FIRE || key == Canvas.KEY_NUM5 || isRightSoftkeyPressed(key, gamekey)){ 
	    	Constants.State_Game = Constants.State_Main_Menu;
	    	Constants.gscroll = 0;
		}else if((gamekey == Canvas.UP) || (key == Canvas.KEY_NUM2)){
        	if(Constants.gscroll - 1 >= 0)
        		Constants.gscroll--;
		}else if(gamekey == Canvas.DOWN || key == Canvas.KEY_NUM8){
			if(Constants.gscroll + Constants.Lineas_State_Help + 1 <= lineas)
        		Constants.gscroll++;
		}
	}
	public void Key_State_Intro(int key, int gamekey){
		// The first confirm while typing skips it: NLine_AnimationWords becomes lineas so every
		// line draws whole, and the view returns to the top. A confirm after typing ends moves to
		// name entry and resets the typing counters so the next typed text starts from character
		// 0.
		if (gamekey == Canvas.FIRE || key == Canvas.KEY_NUM5 || isRightSoftkeyPressed(key, gamekey)) {
			if(!AnimationWordsActive){
				// De esta manera muestro la siguiente pantalla
				Constants.State_Game = Constants.State_Write_Name;
		
				NLine_AnimationWords = 0;
				NChars_AnimationWords = 0;
				
				AnimationWordsActive = true;
				
				Load_Imagenes();
			}else{
				AnimationWordsActive = false;
				NLine_AnimationWords = lineas;
				Constants.gscroll = 0;
			}
		}else if ((gamekey == Canvas.UP) || (key == Canvas.KEY_NUM2)) {
	    	// Scrolling is accepted only after typing ends, so it cannot fight the automatic
	    	// scrolling in AnimationWords.
	    	if(!AnimationWordsActive)
	    		if(Constants.gscroll - 1 >= 0)
	    			Constants.gscroll--;
        }else if((gamekey == Canvas.DOWN) || (key == Canvas.KEY_NUM8)){
        	if(!AnimationWordsActive)
        		if(Constants.gscroll + Constants.Lineas_Help + 1 <= lineas)
        			Constants.gscroll++;           		
        }
	}
	public void Key_State_Main_Menu(int key, int gamekey){
	  	// The left softkey is ignored in every state routed here.
	  	if(!isLeftSoftkeyPressed(key, gamekey)){
	  		if(gamekey == Canvas.FIRE || key == Canvas.KEY_NUM5){
		    	switch(Constants.State_Game){
		    		case Constants.State_Main_Menu:
		                // Main menu items 0 to 4 open the intro, the language menu, help, the
		                // first information page, or end the loop in run; the language menu keeps
		                // the current Indice_Menu.
		                switch (Indice_Menu) {
		                    case 0:                   
		                    	Constants.State_Game = Constants.State_Intro;
		                    	Load_Imagenes();
		                    	break;
		    			    case 1:           	
		                    	Constants.State_Game = Constants.State_Idioma;
		                    	Items_Menu = Constants.Item_Language;
		    				    Load_Imagenes();
		    	                break;
		                    case 2:
		    	            	Constants.State_Game = Constants.State_Help;
		                    	Load_Imagenes();
		    	                break;
		                    case 3:
		                    	Constants.State_Game = Constants.State_About;
		    	                Load_Imagenes();
		    	                break;
		                    case 4:
		                        Exit_Game = true;
		                        break;
		                    default:
		                        break;
		                }
		    			break;
		    		case Constants.State_About:
		    		case Constants.State_Help:
		    			Constants.State_Game = Constants.State_Main_Menu;
		    			Load_Imagenes();
		    			break;
		    		case Constants.State_Idioma:
		                // Language items 0 to 7 choose a resource file. The store is emptied
		                // before the single path is saved, so Paint_State_Cover always reads it
		                // back as cad[0]; the texts are reloaded before the menu redraws with
		                // them.
		                switch (Indice_Menu) {
		                    case 0:
		                        Idioma_Text = "/unicode_en.txt";               
		                         break;
		                    case 1:
		                        Idioma_Text = "/unicode_al.txt";
		                        break;
		                    case 2:
		                        Idioma_Text = "/unicode_es.txt";
		                        break;
		                    case 3:
		                        Idioma_Text = "/unicode_fr.txt";
		                        break;
		                    case 4:
		                        Idioma_Text = "/unicode_it.txt";
		                        break;
		                    case 5:
		                        Idioma_Text = "/unicode_ru.txt";
		                        break;
		                    case 6:
		                        Idioma_Text = "/unicode_pl.txt";
		                        break;
		                    case 7:
		                        Idioma_Text = "/unicode_cz.txt";
		                        break;
		                    default:
		                        break;
		                }
		                Bd_Idioms.deleteStore();
		                Inicializa_Texto();
		                Bd_Idioms.saveRecord(Idioma_Text);
		                Constants.State_Game = Constants.State_Main_Menu;
				        Items_Menu=Constants.Item_Main_Menu;
				        Indice_Menu = 0;
		                Load_Imagenes();
		                break;
		    		case Constants.State_Sonido:
		    			// Item 0 turns sound on and starts the menu music in player 0; item 1 only
		    			// clears the flag, and later playSound calls then do nothing.
		    			switch (Indice_Menu) {
		                    case 0:
		                        Constants.Sonido_On = true;		                        
		                        playSound((byte)0, "/menu.mid");
		                        break;
		                    case 1:
		                        Constants.Sonido_On = false;
		                        break;
		                    default:
		                        break;
		                }
				        Constants.State_Game = Constants.State_Main_Menu;
				        Items_Menu=Constants.Item_Main_Menu;
				        Load_Imagenes();	
		    			break;
		    		// Leaving the main game clears the entered number and resets the satellite and
		    		// typing fields so a new run starts from the intro.
		    		case Constants.State_Main_Game:
		    			// Volver al menu principal reiniciando la partida
		    			Constants.State_Game = Constants.State_Main_Menu;
		    			Indice_Menu = 0;
		    			Constants.INPUT_Telefono = "";
		    			Show_Luz = false;
		    			Start_Animation = false;
		    			NLinesShowInSat = 3;
		    			Constants.Pos_Cursor_Y = 85;
		    			Constants.Pos_Cursor_X = 85;
		    			Constants.Pos_Satelite_X = -40;
		    			Constants.Pos_Satelite_Y = 50;
		    			Constants.gscroll = 0;
		    			clipVideo_Y = 20;
		    			NLine_AnimationWords = 0;
		    			NChars_AnimationWords = 0;
		    			AnimationWordsActive = true;
		    			Constants.index_Sat = 0;
		    			msjInWriteNumber = 10;
		    			Load_Imagenes();
		    			break;
		    		case Constants.State_Animation_Game:   
		    			// Only accepted after the cursor path is done; canShowVideo is cleared so
		    			// the cursor can move again on the next run.
		    			if(canShowVideo) {		    				
		    				Constants.State_Game = Constants.State_Main_Game;
				        	canShowVideo = false;
						}		    			
		    			break;
		    		case Constants.State_Animation_Satelite:
		    			// Starts the satellite movement; Time_Prev is stamped here, though the
		    			// arrival check only counts from the moment the light turns on.
		    			Start_Animation = true;
		    			Time_Prev = System.currentTimeMillis();
		    			break;
		    		// Restarting during the countdown resets the same fields as countdown expiry,
		    		// so both paths leave the satellite state identical.
		    		case Constants.State_Time_For_Pay:
		    			// Reiniciar la animacion del satelite
		    			Show_Luz = false;
		    			Start_Animation = false;
		    			NLinesShowInSat = 3;
		    			Constants.Pos_Cursor_Y = 85;
		    			Constants.Pos_Cursor_X = 85;
		    			Constants.Pos_Satelite_X = -40;
		    			Constants.Pos_Satelite_Y = 50;
		    			Constants.gscroll = 0;
		    			clipVideo_Y = 20;
		    			Index_Zoom = 0;
		    			Target_Found = false;
		    			NLine_AnimationWords = 0;
		    			NChars_AnimationWords = 0;
		    			AnimationWordsActive = true;
		    			Constants.index_Sat = 0;
		    			msjInWriteNumber = 10;
		    			Time_New_Sat = 60;
		    			Constants.index_Point_Clave = 0;
		    			Constants.State_Game = Constants.State_Animation_Satelite;
		    			Load_Imagenes();
		    			break;
		    		default:
		    			break;
		    	}
		      	}else if(gamekey == Canvas.UP || key == Canvas.KEY_NUM2){
		      		if (Indice_Menu - 1 >= 0)
		              Indice_Menu--;        		
		      	}else if(gamekey == Canvas.DOWN || key == Canvas.KEY_NUM8){
		      		// In the first information page DOWN opens the second page; in every state
		      		// routed here it also moves the highlight, bounded by the number of menu
		      		// items.
		      		if(Constants.State_Game == Constants.State_About)
		      			Constants.State_Game = Constants.State_About_Fortumo;
		      		
		      		if (Indice_Menu + 1 <= Items_Menu.length-1)
		              Indice_Menu++;
		      	} 
	  	}
	  	
	}
	/**
	 * Builds TextoAnimation from the four AnimationWordSatelite strings. String 0 is never
	 * wrapped; strings 1 to 3 are wrapped at Maxim_Caracteres when longer. Without wrapping,
	 * NLinesShowInSat stays 3 and the fourth line appears when the satellite arrives. If string 1
	 * wraps into two lines, index_Animation ends at 5, NLinesShowInSat becomes 4, and the lines are
	 * drawn 21 px apart starting at Min_Inicio_Animation_Sat.
	 */
	private void setValuesAnimation(){
		// Fills Constants.TextoAnimation from index 0 and counts the lines in index_Animation;
		// each wrapped string adds lineas entries in order, so the lines of a wrapped string stay
		// together.
		int index_Animation = 0;
		boolean isChange = false;
		boolean isDivideUltimWords = false;
		
		Constants.TextoAnimation[index_Animation] = Texto.getText(Constants.AnimationWordSatelite[0]);
		index_Animation++;
		for(int j=1;j<4;j++){
			if(Constants.Maxim_Caracteres < Texto.getText(Constants.AnimationWordSatelite[j]).length()){
				isChange = true;
				if(j==3)
					isDivideUltimWords = true;
				String []Mens = new String[10];
				Mens[0] = Texto.getText(Constants.AnimationWordSatelite[j]);
				Mens = DivideCadena(Mens, Constants.Maxim_Caracteres, 1);
				
				for(int i=0;i<lineas;i++){
					Constants.TextoAnimation[index_Animation] = Mens[i];
					index_Animation++;
				}
			}else{
				Constants.TextoAnimation[index_Animation] = Texto.getText(Constants.AnimationWordSatelite[j]);
				index_Animation++;
			}
			
		}
		if(index_Animation > 4){
			dif_Animation = 21;
			Constants.Pos_Text_Satelite_Y = Constants.Min_Inicio_Animation_Sat;
		}
		// NLinesShowInSat is how many lines show before the satellite arrives; all NLinesInSat show
		// on arrival.
		NLinesInSat = index_Animation;
		if(isChange){
			if(isDivideUltimWords){
				// When the last string wraps into two lines, both stay hidden until arrival. For
				// example, if only string 3 wraps, index_Animation ends at 5 and NLinesShowInSat
				// becomes 3.
				NLinesShowInSat = index_Animation-2;
			}else{
				NLinesShowInSat = index_Animation-1;
			}
		}
			 
	}

    /**
     * Reloads the player at index from the resource each time, so one call replaces whatever that
     * slot held; nothing happens while Constants.Sonido_On is false.
     */
    public void playSound(byte index, String strFileSound) {
        if (Constants.Sonido_On == true) {
            m_Sound.closePlayer(index);
            m_Sound.loadPlayer(strFileSound, index);
            m_Sound.prefetchPlayer(index);
            m_Sound.playPlayer(index);
        }
    }
    // Vuelve a reproducir el sonido cuando el estado del reproductor es 0
    void Check_Sound(String name) {
        // Called on every menu frame, so the music restarts as soon as player 0 reports state 0.
        if (0 == m_Sound.getPlayerState((byte) 0)) {
            m_Sound.stopPlayer((byte) 0);
            playSound((byte) 0, name);
        }
    }
   
	   /**
	    * Loads the alphabet resource into Texto, skips entries 0 and 1, and stores the first
	    * character of each later entry in rows of 26, stopping at the first null entry. Entry 2
	    * lands in [0][0], entry 27 in [0][25] and entry 28 in [1][0].
	    */
	   public char[][] escogerAlfabeto(){    	   
		   int No_Palabras=0;
		   int Contador_Lineas=2;
		   char[][] datostexto = new char[10][26];
		   InputStream is = null;
		   int N_fila=0;
		   try {
			    //Obteniendo el alfabeto
			   	is = this.getClass().getResourceAsStream("/Alfabeto_unicode.txt");
				//Carga los datos en el Array de texto
				Texto.initialize(null,is,58,630);
		        while (Texto.getText(Contador_Lineas) != null) {
		        	if(No_Palabras>25){
        				 N_fila++;
        				 No_Palabras=0;
        			 }
		            	 datostexto[N_fila][No_Palabras] = Texto.getText(Contador_Lineas).charAt(0);
		        		 No_Palabras ++;
		        	     Contador_Lineas++;
		        }
		        is.close(); // cierre del flujo de lectura
			} catch (IOException e) {
			}  
		   return datostexto;
	   }
	   /**
	    * Nearest-neighbour scaling: each target pixel copies the source pixel at the proportional
	    * position. Scaling 240 px to 480 px gives dx = xx * 240 / 480, so every source column
	    * appears twice. The alpha channel is kept because createRGBImage is called with
	    * processAlpha true.
	    */
	   public static Image CreateScaledImage(Image  imgOldImage, int iNewWidth, int iNewHeight)
	   {
	      //get the data of original image
	      int iOldWidth = imgOldImage.getWidth();
	      int iOldHeight= imgOldImage.getHeight();
	      int[] iOldRGBArray = new int[iOldWidth * iOldHeight];
	      imgOldImage.getRGB(iOldRGBArray, 0, iOldWidth, 0, 0, iOldWidth, iOldHeight);

	      //create buffer for new image data
	      int[] iNewRGBArray = new int[iNewWidth * iNewHeight];

	      //scale old image data into new image data array
	      for (int yy = 0; yy < iNewHeight; yy++)
	      {
	         int dy = yy * iOldHeight / iNewHeight;
	         for (int xx = 0; xx < iNewWidth; xx++)
	         {
	            int dx = xx * iOldWidth / iNewWidth;
	            iNewRGBArray[iNewWidth * yy + xx] = iOldRGBArray[iOldWidth * dy + dx];
	         }
	      }

	      //create a new image with the specified size
	      return Image.createRGBImage(iNewRGBArray, iNewWidth, iNewHeight, true);
	   }
	   /**
	    * In intro and help each drag event scrolls one line: a finger at or above the press point
	    * sends key 8 (down), below it sends key 2. iniTouch_Y is not updated, so the direction
	    * stays fixed relative to the press point.
	    */
	   public void pointerDragged(int x, int y) {
		   if(Constants.State_Game == Constants.State_Intro || Constants.State_Game == Constants.State_Help){
			   isDragged = true;
			   if(iniTouch_Y>=y){				   
				   keyPressed(Canvas.KEY_NUM8);
			   }else if(iniTouch_Y<=y){			   
				   keyPressed(Canvas.KEY_NUM2);
			   }			   
		   }
	   }
	   /**
	    * Menu and language screens hit-test the buttons; the listed display-only states treat any
	    * tap as key 5; intro and help only record the press and act on release.
	    */
	   public void pointerPressed(int x, int y){   
		   switch(Constants.State_Game){
				   case Constants.State_Main_Menu:	
				   case Constants.State_Idioma:				   
					   Touch_State_Main_Menu(x, y);
					   break;
				   case Constants.State_About:
				   case Constants.State_Main_Game:
				   case Constants.State_Write_Name:
				   case Constants.State_Animation_Game:
				   case Constants.State_Animation_Satelite:
					   keyPressed(Canvas.KEY_NUM5);
					   break;	
				   case Constants.State_Help:
				   case Constants.State_Intro:
					   Touch_State_Intro_Help(x,y);
					   break;
				   default:
					   break;
		   }	   	 
   	}
	   public void Touch_State_Intro_Help(int x, int y){
			   iniTouch_X = x;
			   iniTouch_Y = y;
	   }
	   /**
	    * Hit-tests the same rectangles that Paint_State_Main_Menu draws for the main and language
	    * menus: Button_Inactive sized, centred on width / 2 and stacked Pos_Button_Menu_Dif apart
	    * from Pos_Button_Menu_Y. The selection itself runs 300 ms later in the painter.
	    */
	   public void Touch_State_Main_Menu(int x, int y){		   			
		   int Pos_Button_Y = Constants.Pos_Button_Menu_Y;		
		   for (int i = 0; i < Items_Menu.length; i++) {
			   
			   if (x >= getWidth() / 2 - Constants.Button_Inactive.getWidth() / 2 && x <= getWidth() / 2 + Constants.Button_Inactive.getWidth() / 2 
						   && y >= Pos_Button_Y - Constants.Button_Inactive.getHeight() / 2 && y <= Pos_Button_Y + Constants.Button_Inactive.getHeight() / 2) {
				   Indice_Menu = i;
				   Time_Prev = System.currentTimeMillis();
				   Presiono = true;
				   
				   break;
			   }		
			   
			   Pos_Button_Y += Constants.Pos_Button_Menu_Dif;
		   } 
	   }


	   public void pointerReleased(int x, int y){
		   // A release after a drag only clears the flag; a release without a drag acts as key 5,
		   // so a tap confirms in intro and help.
		   if(Constants.State_Game == Constants.State_Intro || Constants.State_Game == Constants.State_Help){
			   if (isDragged)
				   isDragged = false;
			   else
				   keyPressed(Canvas.KEY_NUM5);
		   }		
	   }
    // Detecta la softkey derecha segun los codigos de tecla de distintos equipos
    public static final boolean isRightSoftkeyPressed(int keyCode, int gameAction) {
    	// True only for one of a fixed list of key codes, each accepted with the game actions
    	// paired with it; key code -7 counts both with no game action and with FIRE.
    	return (gameAction == 0 && keyCode == -22)
    			|| ((gameAction == Integer.MIN_VALUE || gameAction == 0)
    					&& keyCode == -7)
    			|| ((gameAction == Canvas.FIRE || gameAction == 0)
    					&& keyCode == -4)
    					|| (gameAction == 0 
    							&& keyCode == 57346)
    					|| (gameAction == Canvas.FIRE
    							&& keyCode == -7)
    							|| (gameAction == 0
    									&& keyCode == 22)
    									|| (gameAction == 0
    											&& keyCode == -203);
    }
    
    // Detecta la softkey izquierda segun los codigos de tecla de distintos equipos
    public static final boolean isLeftSoftkeyPressed(int keyCode, int gameAction) {
    	// Mirrors isRightSoftkeyPressed with its own fixed list of key codes and the game actions
    	// paired with each.
    	return (gameAction == 0 && keyCode == -21)
    			|| ((gameAction == Integer.MIN_VALUE || gameAction == 0)
    					&& keyCode == -6)
    					|| ((gameAction == Canvas.FIRE || gameAction == 0)
    							&& keyCode == -1)
    							|| (gameAction == 0 
    									&& keyCode == 57345)
    									|| (gameAction == Canvas.FIRE
    											&& keyCode == -6)
    											|| (gameAction == 0
    													&& keyCode == 21)
    													|| (gameAction == 0
    															&& keyCode == -202);
    }
}
