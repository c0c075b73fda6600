/*
 * Runs a whole phone game on one full-screen MIDP canvas as a state machine: a background thread
 * asks for a repaint about every 100 ms, and paint dispatches on the byte state to one draw method
 * per screen. The draw methods also advance animations by comparing System.currentTimeMillis with
 * shared timestamps, and several of them switch state themselves. Key presses are routed by state
 * to handler methods that change state, reset shared counters and call loadImages, which must run
 * after state is set because it picks images by the new state. Images, positions and text come
 * from static Assets fields and the textTable buffer shared by all screens.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * paint is synchronized on this canvas, and run takes the same lock while it loads the logos, so
 * the splash screen is never painted before its images exist.
 */
public final class GameCanvas extends Canvas implements Runnable {

   /**
    * Ends the loop in run once set; here only the fifth main menu item (selectedItem 4) sets it.
    */
   public boolean exitRequested = false;
   
   /**
    * Used once, to call exitMIDlet after the loop ends, and then cleared.
    */
   public Main midlet;
   
   /**
    * One buffer serves two files: loadAlphabet fills it with the alphabet resource first, and
    * loadText later reloads it with the chosen language file, so a getText id means an alphabet
    * entry before loadText and a screen string after it.
    */
   public CTextBuffer textTable;
   
   
   /**
    * Cached by run once the logos are loaded, and 0 before that; drawSplash calls getWidth and
    * getHeight itself because it can be painted earlier.
    */
   public int screenWidth = 0;
   public int screenHeight = 0;
   
   /**
    * Sleep in milliseconds between repaint requests. Animation steps are gated by 20 ms timers,
    * but each paint performs at most one step, so with repaints about 100 ms apart the step rate
    * follows the repaint rate.
    */
   private final int DELAY =  100 ; //tick
   public Thread thread;
   
   /**
    * Starts at -1, which matches no case in paint or keyPressed, so nothing is drawn and keys are
    * ignored until run sets INITIALIZATION.
    */
   public byte state = -1;
   
   /**
    * Screen identifiers stored in state. paint, keyPressed and loadImages each switch over them,
    * so a new screen needs a draw case, a key route and, if it uses images not already loaded, a
    * loadImages case.
    */
   private final byte INITIALIZATION = 0;
   private final byte COVER_SCREEN = 1;
   private final byte MAIN_MENU = 2;
   private final byte ABOUT_SCREEN = 5;
   private final byte HELP_DESCRIPTION = 6;
   private final byte LANGUAGE_SELECT = 7;
   private final byte SOUND_MENU =  9;
   private final byte ZOOM_SCENE = 10;
   private final byte ENTER_NUMBER =  12;
   private final byte MAZE_SCENE = 13;
   private final byte SAT_SCENE = 14;
   private final byte STORY_SCREEN = 15;
   private final byte INTRO = 16;
   
   
   /**
    * Text id of the prompt on the number entry screen: 10 normally, 11 after the player confirms a
    * number of 6 digits or fewer; prompt 11 is drawn 10 px lower.
    */
   public int inputState = 10;
   
   /**
    * Index into menuIds of the highlighted button; handleMenuKey keeps it within 0 to
    * menuIds.length - 1 when moving up or down.
    */
   public int selectedItem = 0;
   /**
    * When true, drawMenu simulates a KEY_NUM5 press once 300 ms have passed since lastTime and
    * then clears it.
    */
   private boolean autoSelect = false;
   
   /**
    * Index of the logo drawSplash shows; logo 0 gets a 0xfe802b fill behind it and the others a
    * white one.
    */
   public int splashIndex = 0;
   /**
    * Text ids of the current menu's buttons, swapped between Assets.mainMenuIds and
    * Assets.languageMenuIds; its length sets how many buttons drawMenu draws and the highest
    * selectable index.
    */
   public int[] menuIds = new int[5];
   
   /**
    * Four players are allocated, but this class only loads, plays and stops player 0.
    */
   public MidiPlayer midiPlayer = null;
   
   /**
    * Holds the chosen language resource path as its only record; drawCover opens the language menu
    * when the store is empty and otherwise loads record 0.
    */
   public RecordStorage languageList = null;
   
   /**
    * Appended to both record store names opened in the constructor.
    */
   public String gameName = "PartnerTracker2011" ;
   /**
    * Resource path loadText opens; this default is used until drawCover reads a saved path or the
    * language menu picks one.
    */
   public String languageIdiomCode = "/unicode_en.txt";
   
   /**
    * Shared timestamp for the splash, cover, menu auto-select, scene timer, background scroll and
    * satellite timers. Each user resets it, so code that sets it restarts the wait of whichever
    * timer reads it next; for example scrollBackground rewrites it every 10 ms while it runs.
    */
   public long lastTime = 0;
   
   /**
    * Pixels moved per step by the satellite and the cursor. Movement on an axis ends only when the
    * coordinate equals the target exactly, so each target must lie a multiple of 5 px from where
    * the walk starts on that axis: from satX = -40, a target of 0 is reached after 8 steps.
    */
   public int stepSize = 5;
   
   /**
    * Set when the satellite passes its last target; the scene then draws satLight instead of sat,
    * types one more message line and leaves for MAZE_SCENE 2700 ms later.
    */
   public boolean walkDone = false;
   
   /**
    * Fields must be ready before the thread starts, because run immediately reads textTable in
    * loadAlphabet and later uses midiPlayer and languageList.
    */
   public GameCanvas(Main midlet ) {

       this.midlet = midlet; 
       
      
       // Gives the game the whole display, so getWidth and getHeight report the full area the
       // images are scaled to.
       setFullScreenMode(true);

   
       midiPlayer = new MidiPlayer();
       midiPlayer.allocatePlayers((byte) 4); 

       
       textTable = new CTextBuffer();
       
       // The game record store is opened here but not kept
       new RecordStorage("Bd_Games" + gameName);
       
       // Kept open: drawCover reads it and the language menu rewrites it.
       languageList = new RecordStorage("Bd_Idioms" + gameName);
               
       thread = new Thread(this);
 
       // Started last so run sees every field above already set.
       thread.start();     
     
   }
   
   
   
   public final void run() {    
       // Starts the first splash logo's 2000 ms display period.
       lastTime = System.currentTimeMillis(); 

       // Loaded before the lock is taken, since paint draws nothing while state is still -1.
       Assets.alphabet = loadAlphabet();
       
       synchronized (this) { // paint waits until the logos are loaded
           // state is set before loadImages because loadImages and releaseImages both switch on
           // it; with INITIALIZATION nothing is released and only the logos load.
           state = INITIALIZATION;
       
           loadImages();
       }
       screenWidth = getWidth();
       screenHeight = getHeight();
       
       // Each pass only requests a repaint and sleeps; the game's logic runs inside paint and
       // keyPressed, and the loop ends once exitRequested turns true.
       while(!exitRequested){
           
           repaint();          
           try{
               // An interrupted sleep is ignored and the loop simply continues.
               Thread.sleep(DELAY);
           } 
           catch(InterruptedException ie) {           
           }
       }
       
       // Game out of the loop => Terminate MIDlet
      
              
       midlet.exitMIDlet();
       // After exitMIDlet returns, references are dropped and player 0 is stopped.
       midlet = null;
       thread = null;
       midiPlayer.stopPlayer((byte)0);
       midiPlayer = null;
   }
       
   /**
    * Called from loadImages after state already holds the new screen, so each branch frees images
    * of the screens being left: entering MAIN_MENU drops the cover and the first two logos,
    * entering STORY_SCREEN drops the menu images, and entering MAZE_SCENE drops the number entry
    * and satellite images. Any other state frees nothing.
    */
   private void releaseImages () {
       
       if(state == MAIN_MENU ){
            
       
               Assets.coverImage = null;
               Assets.logoImages[0] = null;
               Assets.logoImages[1] = null;
       
            
       }else if(state == STORY_SCREEN){

               Assets.background = null;
               Assets.logo = null;
               Assets.buttonPressed = null;
               Assets.button = null;

       }else if(state == MAZE_SCENE){

               Assets.numberfield = null;
               Assets.globe = null;
               Assets.sat = null;
               Assets.satLight = null;

       }
       // Asks the VM to reclaim the dropped images before loadImages decodes new ones.
       System.gc();
   }
   
   /**
    * Decodes and scales the images the current state needs, so callers set state first. Screens
    * without a case, such as ABOUT_SCREEN, HELP_DESCRIPTION, INTRO and ZOOM_SCENE, draw with
    * images an earlier screen loaded. On an IOException the rest of that case is skipped and
    * images loaded before the failure stay set.
    */
   private void loadImages(){
      
       releaseImages();
       
       try {
           switch(state){
               case INITIALIZATION:
                   
                   // Loads /logo1.png up to /logoN.png, N being logoImages.length, into slots 0 to
                   // N-1.
                   for (int i = 1; i <= 
                           Assets.logoImages.length; i++) {
                       Assets.logoImages[i - 1] =
                               Image.createImage("/logo" + i + ".png");
                   }

                   break;
               case COVER_SCREEN:
                   
                   Assets.coverImage = Image.createImage("/cover.png");
                   // The two images passed to BitmapFontRenderer and both arrows load only here,
                   // so every later screen depends on the cover screen having run first.
                   Assets.whiteMedium = Image.createImage("/white_med.png");
                   Assets.greenSmall = Image.createImage("/green_peq.png");

                   Assets.arrowUp = Image.createImage("/flecha2.png");
                   Assets.arrowDown = Image.createImage("/flecha1.png");

                   // Stretched to the canvas size so it fills the screen from 0,0.
                   Assets.coverImage = scaleImage(Assets.coverImage, getWidth(), getHeight());

                   break;
               case MAIN_MENU:
                
                   // MAIN_MENU, LANGUAGE_SELECT and SOUND_MENU load the same background, logo and
                   // button images, with the background stretched to the canvas.
                   Assets.background = Image.createImage("/background.png");
                   Assets.background = scaleImage(Assets.background,getWidth(), getHeight());

                   Assets.logo = Image.createImage("/logo.png");
                   Assets.buttonPressed = Image.createImage("/button_pressed.png");
                   Assets.button = Image.createImage("/button.png");

                   break;

               case LANGUAGE_SELECT:

                   Assets.background = Image.createImage("/background.png");
                   Assets.background = scaleImage(Assets.background,getWidth(), getHeight());

                   Assets.logo = Image.createImage("/logo.png");
                   Assets.buttonPressed = Image.createImage("/button_pressed.png");
                   Assets.button = Image.createImage("/button.png");

                   break;

              case SOUND_MENU:

                   Assets.background = Image.createImage("/background.png");
                   Assets.background = scaleImage(Assets.background,getWidth(), getHeight());

                   Assets.logo = Image.createImage("/logo.png");
                   Assets.buttonPressed = Image.createImage("/button_pressed.png");
                   Assets.button = Image.createImage("/button.png");

                   break;

               case ENTER_NUMBER: case STORY_SCREEN:

                   // Number entry and story screens share the scaled border and globe, plus
                   // numberfield and textfield at their own size.
                   Assets.border = Image.createImage("/border.png");
                   Assets.border = scaleImage(Assets.border, getWidth(), getHeight());

                   Assets.numberfield = Image.createImage("/numberfield.png");
                   Assets.textfield = Image.createImage("/textfield.png");
                   Assets.globe = Image.createImage("/globe.png");

                   Assets.globe = scaleImage(Assets.globe, getWidth(), getHeight());

               break;
               case MAZE_SCENE:

                   // Loaded on leaving the satellite scene, and also reused by INTRO and
                   // ZOOM_SCENE, which have no case of their own.
                   Assets.unsharp = Image.createImage("/unsharp.png");
                   Assets.unsharp = scaleImage(Assets.unsharp, getWidth(), getHeight());

                   Assets.zoomImages[0] = Image.createImage("/zoom1.png");
                   Assets.zoomImages[1] = Image.createImage("/zoom2.png");

                   Assets.textfield = Image.createImage("/textfield.png");
                   Assets.border = Image.createImage("/border.png");
                   Assets.border = scaleImage(Assets.border, getWidth(), getHeight());

                   Assets.cursor = Image.createImage("/cursor.png");
                   Assets.video = Image.createImage("/video.png");

                   Assets.profileImages[0] = Image.createImage("/profile.png");
                   Assets.profileImages[1] = Image.createImage("/profile2.png");
                   Assets.profileImages[2] = Image.createImage("/profile3.png");

              break;
              case SAT_SCENE:

                  // Only the satellite sprites load here; globe, textfield and border remain from
                  // ENTER_NUMBER, since releaseImages frees nothing for SAT_SCENE.
                  Assets.sat = Image.createImage("/sat.png");
                  Assets.satLight = Image.createImage("/satluz.png");

              break;
           }
        }   catch (IOException ie) {
               
        }
   }
   
    
   
   public final synchronized void paint(Graphics g) 
    {   
        
        // Runs with the canvas lock held, so it never overlaps the logo loading in run. A state
        // with no case, including the starting -1, leaves the screen unpainted.
        switch(state){
        
            case INITIALIZATION:
                
               drawSplash(g);               

            break;
            case COVER_SCREEN:

                drawCover(g);
            break;
            case MAIN_MENU:
                // No title; buttons centre from y 95 and their labels start at y 90.
                drawMenu(g, null, 10, 95, 90);

                break;    
            case ABOUT_SCREEN:
                drawAbout(g);
                
                break;  
                
            case HELP_DESCRIPTION:
                
                drawPagedText(g);

                break;

            case LANGUAGE_SELECT:

                drawMenu(g, null, 10, 95, 90);

                break; 

            case SOUND_MENU:

                    // Same menu layout pushed down by 50 px to make room for title text 13 at y
                    // 110.
                    drawMenu(g, textTable.getText(13),
                            110,
                            145,
                            140);

               break; 

            case ZOOM_SCENE:

                drawZoomScene(g);

              break; 

            case ENTER_NUMBER:

                drawNumberEntry(g);

             break;

            case MAZE_SCENE:

                drawMazeScene(g);

              break; 

            case SAT_SCENE:

                drawSatelliteScene(g);

             break; 

             case STORY_SCREEN:

                 drawMessage(g);

              break;

            case INTRO:

                drawIntro(g);

            break; 

        }               
          
    }
   
   private void drawSatelliteScene(Graphics g) {

     // Two phases chosen by animating. Before the player presses FIRE it shows prompt 12 and
     // blinking prompt 13 over the globe. Afterwards it moves the satellite through
     // Assets.satTargetX/Y one step per 20 ms gate, types out Assets.messageLines, and 2700 ms
     // after the last target switches to MAZE_SCENE.
     g.drawImage(Assets.globe, 0, 0, Graphics.TOP | Graphics.LEFT);
     g.drawImage(Assets.textfield, 0,
             screenHeight - Assets.textfield.getHeight(),
             Graphics.TOP | Graphics.LEFT);
     if(!walkDone){
        g.drawImage(Assets.sat, Assets.satX, Assets.satY, Graphics.TOP | Graphics.LEFT);
     }else{
        g.drawImage(Assets.satLight, Assets.satX, Assets.satY, Graphics.TOP | Graphics.LEFT);
     }
     g.drawImage(Assets.border, 0, 0, Graphics.TOP | Graphics.LEFT);

     if(!animating){
         // Text longer than maxLineChars is wrapped and drawn 11 px per line from y 243; shorter
         // text fits on one line at y 255.
         if(Assets.maxLineChars < textTable.getText(12).length()){

            // wrapText reads only index 0 here because kol is 1; the other slots stay null.
            String scrollText[] = new String[10];
            scrollText[0] = textTable.getText(12);
            String lines[] = wrapText(scrollText, Assets.maxLineChars,1);

            int lineY = 243;
            for(int i=0;i<wrappedLines;i++){

                        BitmapFontRenderer.drawText(g,
                            screenWidth / 2,
                            lineY,
                            Graphics.HCENTER,
                            Assets.greenSmall,
                            lines[i].trim(),
                            Assets.greenFontMetrics,
                            Assets.alphabet,
                            10);
                   lineY +=11;
               }
            }else{

                     BitmapFontRenderer.drawText(g,
                     screenWidth / 2,
                     255,
                     Graphics.HCENTER,
                     Assets.greenSmall,
                     textTable.getText(12),
                     Assets.greenFontMetrics,
                     Assets.alphabet,
                     10);

            }


            // Drawn only on alternate 300 ms blink phases, 27 px below the first prompt when
            // wrapped.
            if(blinkOn == true){
                if(Assets.maxLineChars < textTable.getText(13).length()){

                     String scrollText[] = new String[10];
                    scrollText[0] = textTable.getText(13);
                    String lines[] = wrapText(scrollText, Assets.maxLineChars,1);

                    int lineY = 243 + 27;
                    for(int i=0;i<wrappedLines;i++){

                                BitmapFontRenderer.drawText(g,
                                    screenWidth / 2,
                                    lineY,
                                    Graphics.HCENTER,
                                    Assets.greenSmall,
                                    lines[i].trim(),
                                    Assets.greenFontMetrics,
                                    Assets.alphabet,
                                    10);
                           lineY +=11;
                    }
                }else{
                         BitmapFontRenderer.drawText(g,
                             screenWidth / 2,
                             255 + 15,
                             Graphics.HCENTER,
                             Assets.greenSmall,
                             textTable.getText(13),
                             Assets.greenFontMetrics,
                             Assets.alphabet,
                             10);

                }
            }
            toggleBlink();

    }else{

         // lastTime was reset when the walk finished, so this waits 2700 ms after that before
         // loading the maze images.
         if(System.currentTimeMillis() - lastTime >= 2700){
             if(walkDone){
                  lastTime = System.currentTimeMillis();
                  state = MAZE_SCENE;

                  loadImages();
             }
          }
          // Each axis steps by stepSize independently, so the path runs diagonally until one axis
          // matches, then straight. The reached flags live in Assets and are shared with
          // moveCursor.
          if(System.currentTimeMillis() - moveTime >= 20){
              moveTime = System.currentTimeMillis();

              if(!walkDone){

                  // Example from (-40, 50) toward a target at (0, 50): y already matches, so its
                  // flag is set on the first step; x goes -35, -30 and so on to 0 over 8 steps,
                  // the ninth step sets the x flag and the walk moves to the next target.
                  if(Assets.satX < Assets.satTargetX[Assets.satIndex]){

                        Assets.satX += stepSize;

                  }else if(Assets.satX >  Assets.satTargetX[Assets.satIndex]){

                        Assets.satX -= stepSize;

                   }else{

                       Assets.targetXReached = true;
                   }
                   if(Assets.satY <  Assets.satTargetY[Assets.satIndex]){

                        Assets.satY += stepSize;

                   }else if(Assets.satY >  Assets.satTargetY[Assets.satIndex]){

                         Assets.satY -= stepSize;

                   }else{

                       Assets.targetYReached = true;
                   }
                   // Both flags are cleared before the index moves so the next target starts with
                   // neither axis counted as reached.
                   if(Assets.targetYReached && Assets.targetXReached){
                    Assets.targetXReached = false;
                    Assets.targetYReached = false;

                    Assets.satIndex++;

                    // Past the last target the index steps back so it stays valid for later
                    // frames; finishing also adds one line to lineCount and restarts typing so
                    // that line is typed out.
                    if(Assets.satIndex > Assets.satTargetY.length - 1){
                        Assets.satIndex--;

                        walkDone = true;

                        lineCount++;

                        scrolling = true;
                        lastTime = System.currentTimeMillis();
                    }
                }
              }
         }

        // Lines above currentLine draw whole, the line at currentLine shows its first charIndex
        // characters, and later lines stay hidden, spaced lineHeight apart from Assets.lineY.
        int lineY = Assets.lineY;
        for(int i=0; i< lineCount; i++){

            if(i < currentLine){

                   BitmapFontRenderer.drawText(g,
                    screenWidth / 2,
                    lineY,
                    Graphics.HCENTER,
                    Assets.greenSmall,
                    Assets.messageLines[i],
                    Assets.greenFontMetrics,
                    Assets.alphabet,
                    10);

            }else{
                 if(i  == currentLine){
                    // If charIndex runs past the line's length, substring throws; the line is then
                    // skipped for this frame and the indices are printed.
                    try{
                        BitmapFontRenderer.drawText(g,
                         screenWidth / 2,
                         lineY,
                         Graphics.HCENTER,
                         Assets.greenSmall,
                         Assets.messageLines[i].substring(0, charIndex),
                         Assets.greenFontMetrics,
                         Assets.alphabet,
                         10);
                    }catch(Exception e){
                         System.out.println(charIndex + " line " + 
                                    currentLine +
                                 textTable.getText(Assets.messageTextIds[currentLine]).length()  );

                    }

                 }
            }
            lineY += lineHeight;
        }

        // Typing runs while the satellite is still moving; typeText stops after lineCount lines.
        if(scrolling){
            typeText(Assets.messageLines[currentLine], lineCount);
        }
      }

    }
  private void drawSplash(Graphics g) {       
      
       // Each logo stays for 2000 ms since lastTime, centred on a full-screen fill; after the last
       // one the cover screen begins. With two logos: logo 0 for the first 2 s, logo 1 until 4 s,
       // then COVER_SCREEN.
       if(splashIndex == 0){
           g.setColor(0xfe802b);
           
       }else{
           g.setColor(0xffffff);
           
       }
      
       g.fillRect(0, 0, getWidth(), getHeight());
       
       g.drawImage(Assets.logoImages[splashIndex], 
              (getWidth() - Assets.logoImages[splashIndex].getWidth()) / 2,
              (getHeight() - Assets.logoImages[splashIndex].getHeight()) / 2, 
               Graphics.TOP | Graphics.LEFT);

       
       
       if(System.currentTimeMillis() - lastTime >= 2000){
            lastTime = System.currentTimeMillis();

            if(splashIndex < Assets.logoImages.length -1){
                splashIndex++;
            }else{
                // State changes before loadImages so the cover images load, while the logos stay
                // until entering MAIN_MENU releases them.
                state = COVER_SCREEN;
                loadImages();
            }
        }
   }  
   /**
    * True once FIRE is pressed in the satellite scene; the zoom reset clears it.
    */
   private boolean animating = false;
   /**
    * Shared by every blinking prompt, so the blink phase carries across screens.
    */
   private boolean blinkOn = false;
   /**
    * Time of the last blink flip, read by toggleBlink.
    */
   public long blinkTime = 0;
   
   // Splits the first kol strings into lines of chars characters, breaking at spaces
   private String[] wrapText(String[] uwsText,int chars, int kol){
                 
        // Each input string is cut into windows of chars characters. A window that does not end in
        // a space is cut back to its last space, padded with spaces back to chars, and the next
        // window starts at that space; the window count is recomputed with the padding added.
        // Leading spaces are then stripped, and the leftover tail becomes one more line. The line
        // count goes into the field wrappedLines, which callers read right after the call.
        int stop;

        // Room for 100 lines in total; wtab is the next free slot, kept across all kol input
        // strings.
        String[] mojWrap= new String[100];

        int startwrap, koniecwrap, wielWrap;
        int wtab=0;

        byte ii;

        int wspwrap;

        for(ii=0;ii<kol;ii++){

            wspwrap=0;
            startwrap=0;
            koniecwrap=chars;

            // Example with "aaa bbb cc" and chars 5: 10 / 5 gives 2 windows. Window 0 is "aaa b";
            // its last space is at 3, so it becomes "aaa  " and the next window starts at 3.
            // Window 1 is " bbb ", ending in a space, so it becomes "bbb " after the leading space
            // goes and the next starts at 8. The tail from 8 is "cc", giving 3 lines.
            wielWrap=uwsText[ii].length() / chars;

            for(int i=0;i<wielWrap;i++){

                    mojWrap[wtab]= uwsText[ii].substring(startwrap, koniecwrap);

                    if(mojWrap[wtab].charAt(chars-1)!= ' '){

                            // Searches back from the last position down to index 1 for a space;
                            // index 0 is not checked.
                            for(int iii=chars-1;iii>0;iii--){
                                            if(mojWrap[wtab].charAt(iii)==' '){
                                                            mojWrap[wtab]= mojWrap[wtab].substring(0,iii);

                                                            // Padding keeps the line exactly chars long so
                                                            // substring(pointer, chars) below stays in range.
                                                            for(byte xxx=0;xxx<chars-iii;xxx++){
                                                                            mojWrap[wtab]+=" ";
                                                            }

                                                            startwrap = startwrap + iii;
                                                            koniecwrap = startwrap + chars;

                                                            wspwrap += chars - iii;
                                                            // Each padded-out character lengthens the effective
                                                            // text, so the number of full windows grows to
                                                            // match.
                                                            wielWrap = (uwsText[ii].length()+ wspwrap )/ chars;
                                                            break;
                                            }
                            }
                    }else {
                            // The window ended on a space, so the next one starts right after it.
                            startwrap = koniecwrap;
                            koniecwrap = koniecwrap + chars;
                    }

                    int pointer;
                    // Skips leading spaces, such as the space a previous cut left at the start of
                    // the window.
                    for(pointer=0; mojWrap[wtab].charAt(pointer) == ' '; pointer++){
                    }
                    mojWrap[wtab] = mojWrap[wtab].substring(pointer, chars);
                    wtab++;
            }

                    stop = uwsText[ii].length();
                    // koniecwrap - chars is where the last unread window starts, so this takes
                    // everything from there to the end.
                    mojWrap[wtab] = uwsText[ii].substring(koniecwrap - chars, stop);
                    wtab++;

        }

        wrappedLines=wtab;

        return mojWrap;
    }
   
   
   /**
    * Line count from the last wrapText call; callers rely on it immediately after calling.
    */
   public int wrappedLines = 0;
   private void drawMessage(Graphics g) {
     
      // Story screen: text 7 is wrapped at Assets.storyLineChars and Assets.listRows rows are
      // shown from Assets.menuOffset. Rows are typed one character at a time while scrolling is
      // true; once typing ends the scroll arrows and the OK label appear.
      g.drawImage(Assets.globe, 0, 0, Graphics.TOP | Graphics.LEFT);

      g.drawImage(Assets.textfield, 0, 
              screenHeight - Assets.textfield.getHeight(), 
                     Graphics.TOP | Graphics.LEFT);

      String[] scrollText = new String[10];
      scrollText[0] = textTable.getText(7);
      String lines[] = wrapText(scrollText, Assets.storyLineChars,1);

     int lineY = 248;

      // Arrows appear only after typing ends, matching handleStoryKey, which ignores scroll keys
      // until then: up when rows are hidden above, down when menuOffset + listRows is below the
      // line count.
      if(!scrolling){
          if(Assets.menuOffset != 0){
                g.drawImage(Assets.arrowUp,  215,
                              255,  Graphics.TOP |  Graphics.LEFT);
          }
          if(Assets.menuOffset+Assets.listRows < wrappedLines ){
                g.drawImage(Assets.arrowDown,  215,
                              280,  Graphics.TOP |  Graphics.LEFT);
          }
       }

       for(int i = Assets.menuOffset;
          i<Assets.listRows + Assets.menuOffset; i++) {

            // After a skip currentLine equals wrappedLines, so every visible row draws whole.
            if(i < currentLine){

                   BitmapFontRenderer.drawText(g,
                    getWidth() / 2,
                    lineY,
                    Graphics.HCENTER,
                    Assets.greenSmall,
                    lines[i].trim(),
                    Assets.greenFontMetrics,
                    Assets.alphabet,
                    10);

            }else{
                 if(i  == currentLine){
                        // The padded line is cut at charIndex before trimming so the typed part
                        // grows from the left.
                        BitmapFontRenderer.drawText(g,
                         getWidth() / 2,
                         lineY,
                         Graphics.HCENTER,
                         Assets.greenSmall,
                         lines[i].substring(0, charIndex).trim(),
                         Assets.greenFontMetrics,
                         Assets.alphabet,
                         10);

                 }
            }
            lineY = lineY + 13;
        }


       g.drawImage(Assets.border, 0, 0, Graphics.TOP | Graphics.LEFT);

       if(scrolling){
            // The wrapped line count bounds typing so it stops after the last line of text 7.
            typeText(lines[currentLine], wrappedLines);
       }else{
           BitmapFontRenderer.drawText(g,
                    220,
                    290,
                    Graphics.HCENTER,
                    Assets.greenSmall,
                    "OK",
                    Assets.greenFontMetrics,
                    Assets.alphabet,
                    10);
       }

   }
   
   /**
    * Number of satellite message lines revealed; set by prepareMessageLines, raised by one at the
    * walk's end, and set back to 3 by the zoom reset.
    */
   public int lineCount = 3;
   /**
    * Set once the maze background has scrolled a full screen; handleNumberKey clears it for each
    * new run.
    */
   public boolean scrollDone = false;
   private void typeText(String line, int lineCount){

        // Every 20 ms shows one more character of line. When the whole line is shown, moves to the
        // next line, resets charIndex and, once currentLine passes the visible rows, scrolls
        // menuOffset one row, never so far that menuOffset + listRows exceeds lineCount. After the
        // last line, typing stops. The parameter hides the field of the same name.
        if(System.currentTimeMillis() - scrollTime >= 20){
                scrollTime = System.currentTimeMillis();
     
                charIndex++;
                if(charIndex > line.length() - 1){

                    currentLine++;
                                            
                    if(currentLine < lineCount){
                    
                        charIndex = 0;
                        
                        if(currentLine > Assets.listRows - 1){
                            
                            Assets.menuOffset++;
                            if(Assets.menuOffset + Assets.listRows > lineCount ){
                                
                                 Assets.menuOffset--;
                                 return;
                            }
                        }
                        
                    }else{
                        scrolling = false; 
                        // charIndex is reset so the next screen that types starts at the first
                        // character.
                        charIndex = 0;
                    }
                }
            }
       
   }

   
   /**
    * Time of the last typed character.
    */
   public long scrollTime = 0;
   /**
    * Index of the line being typed; shared by the story and satellite scenes, so handleStoryKey
    * and the zoom reset set it back to 0.
    */
   public int currentLine = 0;
   public int charIndex = 0;
   /**
    * True while text is being typed; it starts true so the first story visit types immediately.
    */
   private boolean scrolling = true;
   /**
    * Pixel spacing of satellite message lines; prepareMessageLines lowers it to 10 when there are
    * more than 4 lines.
    */
   private int lineHeight = 12;
   private void drawNumberEntry(Graphics g) {

       // Shows the digits typed so far centred in numberfield, above prompt inputState wrapped at
       // 28 characters, with OK at (220, 290) and text 36 at (10, 290).
       g.drawImage( Assets.globe, 0, 0, Graphics.TOP | Graphics.LEFT);

       g.drawImage( Assets.textfield, 0, screenHeight -  Assets.textfield.getHeight(), Graphics.TOP | Graphics.LEFT);

       // Centred 5 px below the digits, which sit at the middle of the textfield strip.
       g.drawImage(Assets.numberfield, screenWidth / 2, screenHeight -  Assets.textfield.getHeight() / 2 + 5, Graphics.HCENTER | Graphics.VCENTER);

       BitmapFontRenderer.drawText(g,
               screenWidth / 2,
               screenHeight -  Assets.textfield.getHeight() / 2,
               Graphics.HCENTER,
               Assets.whiteMedium,
               Assets.phoneNumber,
               Assets.whiteFontMetrics,
               Assets.alphabet,
               15);


        String[] scrollText = new String[10];

        scrollText[0] = textTable.getText(inputState);

        String lines[] = wrapText(scrollText,28, 1); 
        
        int lineY = 240;
        // The short-number prompt sits 10 px lower than the default prompt.
        if(inputState == 11){
            lineY += 10;
        }
        for(int i=0;i<wrappedLines;i++){

               BitmapFontRenderer.drawText(g,
                     screenWidth / 2,
                     lineY,
                     Graphics.HCENTER,
                     Assets.greenSmall,
                     lines[i].trim(),
                     Assets.greenFontMetrics,
                     Assets.alphabet,
                     10);

            lineY = lineY + 11;
        }
         
           BitmapFontRenderer.drawText(g,
                    220,
                    290,
                    Graphics.HCENTER,
                    Assets.greenSmall,
                    "OK",
                    Assets.greenFontMetrics,
                    Assets.alphabet,
                    10);

           BitmapFontRenderer.drawText(g,
                    10,
                    290,
                    Graphics.LEFT,
                    Assets.greenSmall,
                    textTable.getText(36),
                    Assets.greenFontMetrics,
                    Assets.alphabet,
                    10);

        g.drawImage(Assets.border, 0, 0, Graphics.TOP | Graphics.LEFT);
      
   }
   
   
   private void drawIntro(Graphics g){

        // Shown between the two maze phases: the background keeps scrolling under text 21 and
        // blinking text 22. transitionTime was set by updateSceneTimer on entry, so after 3000 ms
        // it returns to MAZE_SCENE with sceneIndex 1 and the cursor heading for target 0. No
        // images load, as INTRO uses those loaded for MAZE_SCENE.
        g.drawImage(Assets.unsharp, 0, Assets.bgY1, Graphics.LEFT | Graphics.TOP);
        g.drawImage(Assets.unsharp, 0, Assets.bgY2, Graphics.LEFT | Graphics.TOP);

        scrollBackground();

        g.drawImage(Assets.textfield, 0,
                screenHeight - Assets.textfield.getHeight(), Graphics.LEFT | Graphics.TOP);

       g.drawImage(Assets.border, 0, 0, Graphics.TOP | Graphics.LEFT);
       
       BitmapFontRenderer.drawText(g,
             screenWidth / 2,
             255,
             Graphics.HCENTER,
             Assets.greenSmall,
             textTable.getText(21),
             Assets.greenFontMetrics,
             Assets.alphabet,
             10);

       if(blinkOn == true){
           BitmapFontRenderer.drawText(g,
             screenWidth / 2,
             270,
             Graphics.HCENTER,
             Assets.greenSmall,
             textTable.getText(22),
             Assets.greenFontMetrics,
             Assets.alphabet,
             10);
       }
       toggleBlink();
       
       if(System.currentTimeMillis() - transitionTime >= 3000){
       
            transitionTime = System.currentTimeMillis();
            sceneIndex = 1;
            Assets.cursorIndex = 0;
            
            state = MAZE_SCENE;
       }
   
   }
    
    /**
     * Shared by the satellite walk, the cursor walk and the zoom clip growth, which each reset it.
     */
    public long moveTime = 0;
    private void drawMazeScene(Graphics g) {

       
        // Phases follow scrollDone and sceneIndex. Until the background scroll finishes, text 19
        // shows over the moving image. Then with sceneIndex 0 zoom image 0 shows with the
        // crosshair and texts 21 and 22, and updateSceneTimer moves to INTRO after 3600 ms. With
        // sceneIndex 1 zoom image 1 adds three profile images; once the cursor walk ends, text 24
        // and blinking text 13 show and FIRE leads to ZOOM_SCENE.
        if(!scrollDone){
            
            g.drawImage(Assets.unsharp, 0, Assets.bgY1, Graphics.LEFT | Graphics.TOP);
            g.drawImage(Assets.unsharp, 0, Assets.bgY2, Graphics.LEFT | Graphics.TOP);

            scrollBackground();

            g.drawImage(Assets.textfield, 0,
                    screenHeight - Assets.textfield.getHeight(), Graphics.LEFT | Graphics.TOP);

               // As in the other scenes, wrapping happens only when the text is longer than
               // maxLineChars.
               if(Assets.maxLineChars < textTable.getText(19).length()){

                    String scrollText[] = new String[10];
                    scrollText[0] = textTable.getText(19);
                    String lines[] = wrapText(scrollText, Assets.maxLineChars,1);

                    int lineY = 255;
                    for(int i=0;i<wrappedLines;i++){

                             BitmapFontRenderer.drawText(g,
                                  screenWidth / 2,
                                  lineY,
                                  Graphics.HCENTER,
                                  Assets.greenSmall,
                                  lines[i].trim(),
                                  Assets.greenFontMetrics,
                                  Assets.alphabet,
                                  10);

                          lineY +=11;
                      }
                }else{

                            BitmapFontRenderer.drawText(g,
                            screenWidth / 2,
                            255,
                            Graphics.HCENTER,
                            Assets.greenSmall,
                            textTable.getText(19),
                            Assets.greenFontMetrics,
                            Assets.alphabet,
                            10);
               }
        
        }else{
            
        g.drawImage(Assets.zoomImages[sceneIndex], 0, 0, Graphics.LEFT | Graphics.TOP);
        updateSceneTimer();
       
        
        if(sceneIndex == 1){
           
            for(int i = 0; i< 3; i++){    
                g.drawImage(Assets.profileImages[i], 
                        Assets.profileX[i], Assets.profileY[i], Graphics.LEFT | Graphics.TOP);
            }
           
            // Four 2 px bars run from the cursor to each edge, leaving a 3 px gap around it; those
            // sized by screenWidth or screenHeight run past the edge and are clipped.
            g.setColor(0x97ff66);
            
            g.fillRect(0, Assets.cursorY + Assets.cursor.getHeight()/2, 
                                         Assets.cursorX - 3, 2);
            
            g.fillRect(Assets.cursorX + Assets.cursor.getWidth() + 3, 
                        Assets.cursorY + Assets.cursor.getHeight()/2, 
                        screenWidth, 2);
            
            g.fillRect(Assets.cursorX + Assets.cursor.getWidth()/2, 0,  
                                        2, Assets.cursorY - 3);
  
            g.fillRect(Assets.cursorX + Assets.cursor.getWidth()/2,
                        Assets.cursorY + Assets.cursor.getHeight() + 3, 
                        2, screenHeight);
                        
            g.drawImage(Assets.cursor, Assets.cursorX, Assets.cursorY, Graphics.LEFT | Graphics.TOP);
            
            // The cursor walks only until moveDone; it stays true until FIRE in this state clears
            // it.
            if(!moveDone){
                moveCursor();
            }
            
            g.drawImage(Assets.textfield, 0,
                screenHeight - Assets.textfield.getHeight(), Graphics.LEFT | Graphics.TOP);
            
           
              
            BitmapFontRenderer.drawText(g,
                     screenWidth / 2,
                     255,
                     Graphics.HCENTER,
                     Assets.greenSmall,
                     textTable.getText(23),
                     Assets.greenFontMetrics,
                     Assets.alphabet,
                     10);
                  
                     
                  if(moveDone){
                 
                        if(Assets.maxLineChars < textTable.getText(24).length()){

                            String scrollText[] = new String[10];
                            scrollText[0] = textTable.getText(24);
                            String lines[] = wrapText(scrollText, Assets.maxLineChars,1);

                            int lineY = 270;
                            for(int i=0;i<wrappedLines;i++){

                                     BitmapFontRenderer.drawText(g,
                                          screenWidth / 2,
                                          lineY,
                                          Graphics.HCENTER,
                                          Assets.greenSmall,
                                          lines[i].trim(),
                                          Assets.greenFontMetrics,
                                          Assets.alphabet,
                                          10);

                                  lineY +=11;
                              }
                        }else{
                       
                                    BitmapFontRenderer.drawText(g,
                                     screenWidth / 2,
                                     255 + 15,
                                     Graphics.HCENTER,
                                     Assets.greenSmall,
                                     textTable.getText(24),
                                     Assets.greenFontMetrics,
                                     Assets.alphabet,
                                     10);

                        }
                    }
                    
                    // The prompt appears only after the cursor walk, matching handleMenuKey, which
                    // ignores FIRE here until moveDone.
                    if(blinkOn == true && moveDone){
                       if(Assets.maxLineChars < textTable.getText(13).length()){

                            String scrollText[] = new String[10];
                            scrollText[0] = textTable.getText(13);
                            String lines[] = wrapText(scrollText, Assets.maxLineChars,1);

                            int lineY = 285;
                            for(int i=0;i<wrappedLines;i++){

                                     BitmapFontRenderer.drawText(g,
                                          screenWidth / 2,
                                          lineY,
                                          Graphics.HCENTER,
                                          Assets.greenSmall,
                                          lines[i].trim(),
                                          Assets.greenFontMetrics,
                                          Assets.alphabet,
                                          10);

                                  lineY +=11;
                              }
                        }else{
                                    BitmapFontRenderer.drawText(g,
                                     screenWidth / 2,
                                     255 + 30,
                                     Graphics.HCENTER,
                                     Assets.greenSmall,
                                     textTable.getText(13),
                                     Assets.greenFontMetrics,
                                     Assets.alphabet,
                                     10);

                         }
                    }
               toggleBlink();
               
           
            
        }else{
            
            g.setColor(0x97ff66);
            
            g.fillRect(0, Assets.cursorY + Assets.cursor.getHeight()/2, 
                                         Assets.cursorX - 3, 2);
            
            g.fillRect(Assets.cursorX + Assets.cursor.getWidth() + 3, 
                        Assets.cursorY + Assets.cursor.getHeight()/2, 
                        screenWidth, 2);
            
            g.fillRect(Assets.cursorX + Assets.cursor.getWidth()/2, 0,  
                                        2, Assets.cursorY - 3);
  
            g.fillRect(Assets.cursorX + Assets.cursor.getWidth()/2,
                        Assets.cursorY + Assets.cursor.getHeight() + 3, 
                        2, screenHeight);
                        
            g.drawImage(Assets.cursor, Assets.cursorX, Assets.cursorY, Graphics.LEFT | Graphics.TOP);
            
            if(!moveDone){
                moveCursor();
            }
            
            g.drawImage(Assets.textfield, 0,
                    screenHeight - Assets.textfield.getHeight(), Graphics.LEFT | Graphics.TOP);
            
            if(Assets.maxLineChars < textTable.getText(21).length()){

                String scrollText[] = new String[10];
                scrollText[0] = textTable.getText(21);
                String lines[] = wrapText(scrollText, Assets.maxLineChars,1);

                int lineY = 255;
                for(int i=0;i<wrappedLines;i++){

                         BitmapFontRenderer.drawText(g,
                              screenWidth / 2,
                              lineY,
                              Graphics.HCENTER,
                              Assets.greenSmall,
                              lines[i].trim(),
                              Assets.greenFontMetrics,
                              Assets.alphabet,
                              10);

                      lineY +=11;
                  }
            }else{

                 BitmapFontRenderer.drawText(g,
                 screenWidth / 2,
                 255,
                 Graphics.HCENTER,
                 Assets.greenSmall,
                 textTable.getText(21),
                 Assets.greenFontMetrics,
                 Assets.alphabet,
                 10);
           }
            
            if(blinkOn == true){
                   
                if(Assets.maxLineChars < textTable.getText(22).length()){

                        String scrollText[] = new String[10];
                        scrollText[0] = textTable.getText(22);
                        String lines[] = wrapText(scrollText, Assets.maxLineChars,1);

                        int lineY = 270;
                        for(int i=0;i<wrappedLines;i++){

                                 BitmapFontRenderer.drawText(g,
                                      screenWidth / 2,
                                      lineY,
                                      Graphics.HCENTER,
                                      Assets.greenSmall,
                                      lines[i].trim(),
                                      Assets.greenFontMetrics,
                                      Assets.alphabet,
                                      10);

                              lineY +=11;
                          }
                    }else{
                                BitmapFontRenderer.drawText(g,
                                 screenWidth / 2,
                                 255 + 15,
                                 Graphics.HCENTER,
                                 Assets.greenSmall,
                                 textTable.getText(22),
                                 Assets.greenFontMetrics,
                                 Assets.alphabet,
                                 10);

                   }
               }
            toggleBlink();
            }

        }
        
        g.drawImage(Assets.border, 0, 0, Graphics.LEFT | Graphics.TOP);
       
        
   }
    
    private void moveCursor(){
        
        // Same stepping as the satellite walk, toward Assets.cursorTargetX/Y. After the last
        // target the index wraps to 0 and moveDone stops further calls from the maze scene.
        if(System.currentTimeMillis() - moveTime >= 20){
            moveTime = System.currentTimeMillis();
        
            if(Assets.cursorX < Assets.cursorTargetX[Assets.cursorIndex]){

                  Assets.cursorX += stepSize;

            }else if(Assets.cursorX > Assets.cursorTargetX[Assets.cursorIndex]){

                  Assets.cursorX -= stepSize;

             }else{

                 Assets.targetXReached = true;
             }

             if(Assets.cursorY < Assets.cursorTargetY[Assets.cursorIndex]){

                  Assets.cursorY += stepSize;

             }else if(Assets.cursorY > Assets.cursorTargetY[Assets.cursorIndex]){

                     Assets.cursorY -= stepSize;

             }else{

                 Assets.targetYReached = true;
             }

            if(Assets.targetYReached == true && Assets.targetXReached == true){
                Assets.targetXReached = false;
                Assets.targetYReached = false;

                Assets.cursorIndex++;
                if(Assets.cursorIndex > Assets.cursorTargetY.length - 1){
                    Assets.cursorIndex = 0;
                    moveDone = true;
                }
            }
        }
    }
    
    private void updateSceneTimer(){
        
        // Every 3600 ms since lastTime; only with sceneIndex 0 does it leave for INTRO and start
        // the 3000 ms intro timer, otherwise it just resets lastTime.
        if(System.currentTimeMillis() - lastTime >= 3600){
           lastTime = System.currentTimeMillis(); 
            
            if(sceneIndex == 0){
                 
                state = INTRO;   
               
                transitionTime = System.currentTimeMillis();
            }
         }
        
    }
    
    /**
     * Selects the zoom image and the maze phase; handleNumberKey sets 0 and drawIntro sets 1.
     */
    public int sceneIndex = 0;
    /**
     * Set by moveCursor when the cursor has visited every target.
     */
    public boolean moveDone = false;
    private void scrollBackground(){
        
     // Moves both copies of the background up 14 px per call spaced at least 10 ms apart. The
     // second copy sits one screen below the first, so together they cover the screen. When the
     // first has moved a full screen height up, both reset and scrollDone is set. Example with a
     // 320 px screen and bgY1 starting at 0: after 23 moves bgY1 is -322, so the reset happens on
     // that frame.
     if(System.currentTimeMillis() - lastTime >= 10){
            lastTime = System.currentTimeMillis();
           
            Assets.bgY1 -= 14;
            Assets.bgY2 -= 14;


         if(Assets.bgY1 <= -screenHeight ){                        

                    Assets.bgY1 = 0;
                    Assets.bgY2 = screenHeight;
                    
                    scrollDone = true;
            }

         }
    }
  

  private void drawCover(Graphics g) {  
      
      // Shows the cover for 2000 ms, then picks the next screen from the language store: with no
      // records the language menu opens with the default text loaded so its labels exist;
      // otherwise record 0 becomes the text path and the main menu opens. Text is loaded before
      // images in both branches.
      g.drawImage(Assets.coverImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      
      
      
       if(System.currentTimeMillis() - lastTime >= 2000){
            lastTime = System.currentTimeMillis();


            String[] langCodes = languageList.loadAllRecords();
            
            if((languageList.recordCount == 0)){

               //select language directly

               state = LANGUAGE_SELECT;
               
               menuIds = Assets.languageMenuIds;
               
               loadText();

               loadImages();  
               
               return;
            }
            

            languageIdiomCode = langCodes[0];

            loadText();

            state = MAIN_MENU;

            menuIds = Assets.mainMenuIds;
            
            loadImages();  
    }

  }
  private void loadText(){

        // Loads the text table from the resource at languageIdiomCode. An IOException is caught
        // and ignored, and the caller carries on to its next screen.
        try {
            InputStream stream = this.getClass().getResourceAsStream(
                    languageIdiomCode);

            textTable.initialize(null, stream, 6653,
                    110);

            stream.close();

        } catch (IOException ie) {

        }
    }

   
  /**
   * Start of the 3000 ms intro wait, set by updateSceneTimer.
   */
  public long transitionTime = 0;
 
 
   private void drawMenu(Graphics g,String text, int tY, int startY, int textStartY) {
       
       // Checked every frame, so the menu tune restarts whenever player 0 reports state 0.
       playMusicIfStopped("/menu.mid");
       
       // Draws the background, the centred logo at y 2, an optional title at tY, then one button
       // per menuIds entry, 43 px apart, the one at selectedItem using the pressed image. Example
       // for five items with startY 95: buttons at 95, 138, 181, 224 and 267, labels at 90, 133,
       // 176, 219 and 262.
       g.drawImage(Assets.background, 0, 0, Graphics.TOP | Graphics.LEFT);
       g.drawImage(Assets.logo, screenWidth / 2 - 
               Assets.logo.getWidth() / 2, 2, 
                       Graphics.TOP | Graphics.LEFT);

       int textStart = textStartY;
       int menuStart = startY;

       if(text != null){
           BitmapFontRenderer.drawText(g, 
                    screenWidth / 2, 
                    tY,
                   Graphics.HCENTER,
                   Assets.whiteMedium, 
                   text,
                   Assets.whiteFontMetrics, 
                   Assets.alphabet,
                   15);
       }

       for(int i=0; i <  menuIds.length; i++){

            if(selectedItem == i){

                g.drawImage(Assets.buttonPressed, 
                        screenWidth / 2, 
                        menuStart,
                        Graphics.HCENTER | Graphics.VCENTER);
                
            }else{
               g.drawImage(Assets.button, 
                       screenWidth / 2, 
                       menuStart,
                       Graphics.HCENTER | Graphics.VCENTER);
            }
            
            BitmapFontRenderer.drawText(g,
                    screenWidth / 2,
                    textStart, 
                    Graphics.HCENTER,
                    Assets.whiteMedium,
                    textTable.getText(menuIds[i]),
                    Assets.whiteFontMetrics,
                    Assets.alphabet, 15);
            
                menuStart += 43;
                textStart += 43;
        }


       if(autoSelect){

            if(System.currentTimeMillis() - lastTime >= 300){
                // Fires the selection by calling keyPressed with KEY_NUM5, the same path as a real
                // key.
                keyPressed(Canvas.KEY_NUM5);
                autoSelect = false;
            }
       }
   }
   
   
   private void drawZoomScene(Graphics g) {
        
       // Draws the crosshair over zoom image sceneIndex and reveals the video image at the cursor
       // by growing a clip rectangle from the top. clipHeight grows 10 px per 20 ms step; once
       // past the canvas height plus 20 it drops back 20. With a 320 px canvas it climbs from 20
       // to 340, then alternates 330 and 340, so the whole image stays visible.
       g.drawImage(Assets.zoomImages[sceneIndex], 0, 0, Graphics.LEFT | Graphics.TOP);
       
       g.setColor(0x97ff66);
       
       g.fillRect(0, Assets.cursorY + Assets.cursor.getHeight()/2, Assets.cursorX - 3, 2);
       g.fillRect(Assets.cursorX + Assets.cursor.getWidth() + 3, 
                   Assets.cursorY + Assets.cursor.getHeight()/2, screenWidth, 2);
       
       g.fillRect(Assets.cursorX + Assets.cursor.getWidth()/2, 0,  
                                   2, Assets.cursorY - 3);
       g.fillRect(Assets.cursorX + Assets.cursor.getWidth()/2,
                   Assets.cursorY + Assets.cursor.getHeight() + 3, 
                   2, screenHeight);
       
       
       g.drawImage(Assets.cursor, Assets.cursorX, Assets.cursorY, Graphics.LEFT | Graphics.TOP);
       
       
       g.setClip(0, 0, getWidth(), clipHeight);
       
       
       g.drawImage(Assets.video, Assets.cursorX + 3, Assets.cursorY,  Graphics.LEFT | Graphics.TOP);
       
       // The clip is restored to the full canvas so the panel, border and prompt are not cut.
       g.setClip(0, 0, getWidth(), getHeight());
       
       g.drawImage(Assets.textfield, 0, screenHeight - Assets.textfield.getHeight(), Graphics.LEFT | Graphics.TOP);
       
       g.drawImage(Assets.border, 0, 0, Graphics.LEFT | Graphics.TOP);
       
       if(blinkOn == true){
                                BitmapFontRenderer.drawText(g,
                                 screenWidth / 2,
                                 270,
                                 Graphics.HCENTER,
                                 Assets.greenSmall,
                                 textTable.getText(33),
                                 Assets.greenFontMetrics,
                                 Assets.alphabet,
                                 10);
               }
           toggleBlink();
       
       
        if(System.currentTimeMillis() - moveTime >= 20){
            moveTime = System.currentTimeMillis();
            
            clipHeight += 10;
            if(clipHeight > getHeight() + 20 ){
            
                clipHeight -= 20;
            }
        }       
    }
   
   /**
    * Height of the clip over the video image; starts at 20 and the zoom reset puts it back.
    */
   private int clipHeight = 20;
   
   private void toggleBlink(){
       
       // Flips blinkOn at most once per 300 ms; callers draw with the current phase first and then
       // call this.
       if(System.currentTimeMillis() - blinkTime >= 300){
            blinkTime = System.currentTimeMillis();
            
            blinkOn = !blinkOn;
        }     
       
   }
  
   private void drawAbout(Graphics g) {

    // Static credit lines in 15 px steps from y 90, and blinking text 35 placed 20 px above the
    // bottom; FIRE or 5 returns to the main menu.
    g.drawImage(Assets.background, 0, 0, Graphics.TOP | Graphics.LEFT);

    BitmapFontRenderer.drawText(g,
                 screenWidth / 2,
                 90,
                 Graphics.HCENTER,
                 Assets.greenSmall,
                 "Partner Tracker 2011",
                 Assets.greenFontMetrics,
                 Assets.alphabet,
                 10);

    BitmapFontRenderer.drawText(g,
               screenWidth / 2,
               105,
               Graphics.HCENTER,
               Assets.greenSmall,
               "Version 1.0",
               Assets.greenFontMetrics,
               Assets.alphabet,
               10);

    BitmapFontRenderer.drawText(g,
               screenWidth / 2,
               120,
               Graphics.HCENTER,
               Assets.greenSmall,
               "Developed by:",
               Assets.greenFontMetrics,
               Assets.alphabet,
               10);
    BitmapFontRenderer.drawText(g,
               screenWidth / 2,
               135,
               Graphics.HCENTER,
               Assets.greenSmall,
               "(c)  Acme Devworks Ltd.",
               Assets.greenFontMetrics,
               Assets.alphabet,
               10);

    BitmapFontRenderer.drawText(g,
               screenWidth / 2,
               150,
               Graphics.HCENTER,
               Assets.greenSmall,
               "www.developer.example",
               Assets.greenFontMetrics,
               Assets.alphabet,
               10);

     BitmapFontRenderer.drawText(g,
                screenWidth / 2,
                165,
                Graphics.HCENTER,
                Assets.greenSmall,
                "Published by:",
                Assets.greenFontMetrics,
                Assets.alphabet,
                10);

    BitmapFontRenderer.drawText(g,
               screenWidth / 2,
               180,
               Graphics.HCENTER,
               Assets.greenSmall,
               "Acme Publishing House",
               Assets.greenFontMetrics,
               Assets.alphabet,
               10);

    BitmapFontRenderer.drawText(g,
               screenWidth / 2,
               195,
               Graphics.HCENTER,
               Assets.greenSmall,
               "Holding Co.",
               Assets.greenFontMetrics,
               Assets.alphabet,
               10);

    BitmapFontRenderer.drawText(g,
               screenWidth / 2,
               210,
               Graphics.HCENTER,
               Assets.greenSmall,
               "www.publisher.example",
               Assets.greenFontMetrics,
               Assets.alphabet,
               10);

    BitmapFontRenderer.drawText(g,
               screenWidth / 2,
               225,
               Graphics.HCENTER,
               Assets.greenSmall,
               "All rights reserved",
               Assets.greenFontMetrics,
               Assets.alphabet,
               10);
    
    if(blinkOn == true){
    BitmapFontRenderer.drawText(g,
          screenWidth / 2,
          getHeight() -20,
          Graphics.HCENTER,
          Assets.greenSmall,
          textTable.getText(35),
          Assets.greenFontMetrics,
          Assets.alphabet,
          10);
    }
    
    toggleBlink();
    
}
   
   private void drawPagedText(Graphics g) {

       // Help screen: text 7 wrapped at 28 characters, Assets.helpRows lines from menuOffset 13 px
       // apart from y 115, with arrows at y 105 and 236 when more lines lie above or below.
       // handleHelpKey keeps menuOffset + helpRows no larger than wrappedLines when scrolling
       // down.
       g.drawImage(Assets.background, 0, 0, Graphics.TOP | Graphics.LEFT);

       String[] scrollText = new String[10];
       scrollText[0] = textTable.getText(7);
       String lines[] = wrapText(scrollText, 28, 1);

       int lineY = 115;
       for(int i = Assets.menuOffset;
          i < Assets.helpRows + Assets.menuOffset; i++){

            BitmapFontRenderer.drawText(g,
                    getWidth() / 2,
                    lineY,
                    Graphics.HCENTER,
                    Assets.greenSmall,
                    lines[i].trim(),
                    Assets.greenFontMetrics,
                    Assets.alphabet,
                    10);

            lineY = lineY + 13;
       }

       if(Assets.menuOffset != 0){
            g.drawImage(Assets.arrowUp, getWidth() / 2 - Assets.arrowUp.getWidth() / 2,
                          105, Graphics.TOP | Graphics.LEFT);
       }
       if(Assets.menuOffset + Assets.helpRows < wrappedLines){
            g.drawImage(Assets.arrowDown, getWidth() / 2 - Assets.arrowDown.getWidth() / 2,
                          236, Graphics.TOP | Graphics.LEFT);
       }

       if(blinkOn == true){
           BitmapFontRenderer.drawText(g,
                 screenWidth / 2,
                 getHeight() - 20,
                 Graphics.HCENTER,
                 Assets.greenSmall,
                 textTable.getText(35),
                 Assets.greenFontMetrics,
                 Assets.alphabet,
                 10);
       }

       toggleBlink();
   }
    
     
    // ==============================================
    // == EVENT HANDLER ==
    // ==============================================

    public final void keyPressed(int keyCode){
    
        // getGameAction throws IllegalArgumentException for a key code the device does not know;
        // it is caught so gameAction stays 0, the value the soft key checks expect for keys
        // without a game action.
        int gameAction = 0;
        try{
            gameAction = getGameAction(keyCode);
        }catch(Exception e){
        }

        // States with no case here, such as INTRO, ignore keys, and the splash and cover screens
        // return at once.
        switch(state){

            case INITIALIZATION:
                return;
            case COVER_SCREEN:
                return;
            case MAIN_MENU:
            case ABOUT_SCREEN:
            case LANGUAGE_SELECT:
            case SOUND_MENU:
            case ZOOM_SCENE:
            case MAZE_SCENE:
            case SAT_SCENE:
                handleMenuKey(keyCode, gameAction);
                return;
            case HELP_DESCRIPTION:
                handleHelpKey(keyCode, gameAction);
                return;
            case ENTER_NUMBER:
                handleNumberKey(keyCode, gameAction);
                break;
            case STORY_SCREEN:
                handleStoryKey(keyCode, gameAction);
                return;
        }
    }

    // Builds the message lines shown in the satellite scene
    private void prepareMessageLines(){

        // Fills Assets.messageLines from four text ids: the first always as one line, the other
        // three wrapped when longer than maxLineChars. More than four resulting lines switches to
        // 10 px spacing and Assets.compactLineY. If any text wrapped, lineCount becomes count - 1,
        // or count - 2 when the last text wrapped; otherwise it keeps its value, 3 at start. The
        // walk's end then adds one.
        int count = 0;
        boolean wrapped = false;
        boolean lastWrapped = false;

        Assets.messageLines[0] = textTable.getText(Assets.messageTextIds[0]);
        count++;

        for(int id = 1; id < 4; id++){

            if(Assets.maxLineChars < textTable.getText(Assets.messageTextIds[id]).length()){

                wrapped = true;
                if(id == 3){
                    lastWrapped = true;
                }

                String[] scrollText = new String[10];
                scrollText[0] = textTable.getText(Assets.messageTextIds[id]);
                String lines[] = wrapText(scrollText, Assets.maxLineChars, 1);

                for(int i = 0; i < wrappedLines; i++){
                    Assets.messageLines[count] = lines[i];
                    count++;
                }
            }else{
                Assets.messageLines[count] = textTable.getText(Assets.messageTextIds[id]);
                count++;
            }
        }

        // Example: if only id 2 wraps into two lines, count is 5, spacing becomes 10 and lineCount
        // 4; with no wrapping count is 4 and lineCount stays 3.
        if(count > 4){
            lineHeight = 10;
            Assets.lineY = Assets.compactLineY;
        }

        if(wrapped){
            if(lastWrapped){
                lineCount = count - 2;
                return;
            }
            lineCount = count - 1;
        }
    }

    private boolean handleNumberKey(int keyCode, int gameAction){

        // Right soft key confirms, left soft key deletes the last digit, digit keys append.
        // Returns true only when a digit key was handled.
        if(isRightSoftKey(keyCode, gameAction)){

            // A number of more than 6 digits moves to the satellite scene; the background and
            // scene values set here are the ones the later maze scene starts from, so each run
            // scrolls again from sceneIndex 0. Shorter numbers switch the prompt to text 11.
            if(Assets.phoneNumber.length() > 6){

                state = SAT_SCENE;
                prepareMessageLines();
                lastTime = System.currentTimeMillis();
                loadImages();

                Assets.bgY2 = screenHeight;
                scrollDone = false;
                sceneIndex = 0;
                return false;
            }

            inputState = 11;
            return false;
        }

        if(isLeftSoftKey(keyCode, gameAction) && Assets.phoneNumber.length() > 0){
            Assets.phoneNumber = Assets.phoneNumber.substring(0, Assets.phoneNumber.length() - 1);
        }

        // Any other key puts the default prompt back.
        inputState = 10;

        switch(keyCode){
            // Digit keys append their own digit
            case KEY_NUM0:
            case KEY_NUM1:
            case KEY_NUM2:
            case KEY_NUM3:
            case KEY_NUM4:
            case KEY_NUM5:
            case KEY_NUM6:
            case KEY_NUM7:
            case KEY_NUM8:
            case KEY_NUM9:
                if(Assets.phoneNumber.length() < 15){
                    // KEY_NUM0 to KEY_NUM9 equal the character codes of '0' to '9', so the cast
                    // gives the digit itself; the number stops growing at 15 digits.
                    Assets.phoneNumber = Assets.phoneNumber + (char) keyCode;
                }
                break;
            default:
                return false;
        }
        return true;
    }

    private void handleHelpKey(int keyCode, int gameAction){

        // FIRE, 5 or the right soft key returns to the main menu with menuOffset reset; images
        // stay as loaded for the menu, since HELP_DESCRIPTION loads and releases none. Up or 2
        // scrolls up while menuOffset is above 0; down or 8 scrolls down while menuOffset +
        // helpRows + 1 stays within wrappedLines.
        if(gameAction != FIRE && keyCode != KEY_NUM5 && !isRightSoftKey(keyCode, gameAction)){

            if(gameAction != UP && keyCode != KEY_NUM2){
                if((gameAction == DOWN || keyCode == KEY_NUM8)
                        && Assets.menuOffset + Assets.helpRows + 1 <= wrappedLines){
                    Assets.menuOffset++;
                }
            }else if(Assets.menuOffset - 1 >= 0){
                Assets.menuOffset--;
                return;
            }
            return;
        }

        state = MAIN_MENU;
        Assets.menuOffset = 0;
    }

    private void handleStoryKey(int keyCode, int gameAction){

        // Like handleHelpKey, but scrolling waits until typing ends. Confirming after typing goes
        // to number entry and resets currentLine, charIndex and scrolling, which the satellite
        // scene reuses. Confirming during typing ends the typing at once instead of leaving.
        if(gameAction != FIRE && keyCode != KEY_NUM5 && !isRightSoftKey(keyCode, gameAction)){

            if(gameAction != UP && keyCode != KEY_NUM2){
                if((gameAction == DOWN || keyCode == KEY_NUM8) && !scrolling
                        && Assets.menuOffset + Assets.listRows + 1 <= wrappedLines){
                    Assets.menuOffset++;
                }
            }else if(!scrolling && Assets.menuOffset - 1 >= 0){
                Assets.menuOffset--;
                return;
            }
            return;
        }

        if(!scrolling){
            state = ENTER_NUMBER;
            currentLine = 0;
            charIndex = 0;
            scrolling = true;
            loadImages();
            return;
        }

        // Skip the typing animation
        scrolling = false;
        // Setting currentLine to the line count makes drawMessage show every row whole, and
        // menuOffset 0 returns to the first row.
        currentLine = wrappedLines;
        Assets.menuOffset = 0;
    }

    private void handleMenuKey(int keyCode, int gameAction){

        // The left soft key is checked first and ignored, so a key that maps to FIRE but has a
        // left soft code never selects. FIRE or 5 acts by state; other keys move selectedItem.
        if(isLeftSoftKey(keyCode, gameAction)){
            return;
        }

        if(gameAction == FIRE || keyCode == KEY_NUM5){

            switch(state){

                case MAIN_MENU:

                    // Items 0 to 4 lead to STORY_SCREEN, LANGUAGE_SELECT, HELP_DESCRIPTION,
                    // ABOUT_SCREEN, then exit.
                    switch(selectedItem){
                        case 0:
                            state = STORY_SCREEN;
                            loadImages();
                            return;
                        case 1:
                            state = LANGUAGE_SELECT;
                            menuIds = Assets.languageMenuIds;
                            loadImages();
                            return;
                        case 2:
                            state = HELP_DESCRIPTION;
                            loadImages();
                            return;
                        case 3:
                            state = ABOUT_SCREEN;
                            loadImages();
                            return;
                        case 4:
                            exitRequested = true;
                            return;
                        default:
                            return;
                    }

                case ABOUT_SCREEN:
                case HELP_DESCRIPTION:

                    state = MAIN_MENU;
                    loadImages();
                    return;

                case LANGUAGE_SELECT:

                    // Items 0 to 7 map to eight text resources; any other index keeps the current
                    // path.
                    switch(selectedItem){
                        case 0:
                            languageIdiomCode = "/unicode_en.txt";
                            break;
                        case 1:
                            languageIdiomCode = "/unicode_al.txt";
                            break;
                        case 2:
                            languageIdiomCode = "/unicode_es.txt";
                            break;
                        case 3:
                            languageIdiomCode = "/unicode_fr.txt";
                            break;
                        case 4:
                            languageIdiomCode = "/unicode_it.txt";
                            break;
                        case 5:
                            languageIdiomCode = "/unicode_ru.txt";
                            break;
                        case 6:
                            languageIdiomCode = "/unicode_pl.txt";
                            break;
                        case 7:
                            languageIdiomCode = "/unicode_cz.txt";
                            break;
                    }

                    // The store is emptied before saving, so it holds one record, the one
                    // drawCover reads as record 0 on the next start.
                    languageList.deleteStore();
                    loadText();
                    languageList.saveRecord(languageIdiomCode);

                    state = MAIN_MENU;
                    menuIds = Assets.mainMenuIds;
                    selectedItem = 0;
                    loadImages();
                    return;

                case SOUND_MENU:

                    switch(selectedItem){
                        case 0:
                            // Turning music on restarts the menu tune on player 0 now; turning it
                            // off stops nothing, but playMusic then skips every later start.
                            Assets.musicEnabled = true;
                            playMusic((byte) 0, "/menu.mid");
                            break;
                        case 1:
                            Assets.musicEnabled = false;
                            break;
                    }

                    state = MAIN_MENU;
                    menuIds = Assets.mainMenuIds;
                    loadImages();
                    return;

                case ZOOM_SCENE:

                    // Back to the main menu with a fresh game
                    state = MAIN_MENU;
                    // Restores the values the satellite, typing and zoom screens start from;
                    // sceneIndex, scrollDone and the background position are set again when a new
                    // number is confirmed.
                    selectedItem = 0;
                    Assets.phoneNumber = "";
                    walkDone = false;
                    animating = false;
                    lineCount = 3;
                    Assets.cursorY = 85;
                    Assets.cursorX = 85;
                    Assets.satX = -40;
                    Assets.satY = 50;
                    Assets.menuOffset = 0;
                    clipHeight = 20;
                    currentLine = 0;
                    charIndex = 0;
                    scrolling = true;
                    Assets.satIndex = 0;
                    inputState = 10;
                    loadImages();
                    break;

                case MAZE_SCENE:

                    // FIRE acts only after the cursor walk; clearing moveDone lets the next maze
                    // visit walk again. ZOOM_SCENE has no loadImages case and uses images already
                    // loaded.
                    if(moveDone){
                        state = ZOOM_SCENE;
                        moveDone = false;
                        return;
                    }
                    break;

                case SAT_SCENE:

                    // Starts the walk; the 2700 ms exit timer uses lastTime again once the last
                    // target is reached.
                    animating = true;
                    lastTime = System.currentTimeMillis();
                    return;
            }
            return;
        }

        // Up or 2 and down or 8 move the highlight within the menu; at either end the key does
        // nothing.
        if(gameAction != UP && keyCode != KEY_NUM2){
            if((gameAction == DOWN || keyCode == KEY_NUM8) && selectedItem + 1 <= menuIds.length - 1){
                selectedItem++;
            }
        }else if(selectedItem - 1 >= 0){
            selectedItem--;
            return;
        }
    }

    private void playMusic(byte playerNo, String file){

        // Closes, loads, prefetches and then starts the player, in that order; nothing happens
        // while music is off.
        if(Assets.musicEnabled){
            midiPlayer.closePlayer(playerNo);
            midiPlayer.loadPlayer(file, playerNo);
            midiPlayer.prefetchPlayer(playerNo);
            midiPlayer.playPlayer(playerNo);
        }
    }

    private void playMusicIfStopped(String file){

        if(0 == midiPlayer.getPlayerState((byte) 0)){
            midiPlayer.stopPlayer((byte) 0);
            playMusic((byte) 0, file);
        }
    }

    private char[][] loadAlphabet(){

        // Reads the alphabet resource into textTable and copies the first character of each entry,
        // from id 2 until getText returns null, into rows of 26. Example: id 2 goes to [0][0], id
        // 27 to [0][25], id 28 to [1][0]. Ten rows hold 260 characters. On IOException the array
        // is returned with whatever was filled.
        int col = 0;
        int id = 2;
        char[][] alphabet = new char[10][26];
        int row = 0;

        try {
            InputStream stream = this.getClass().getResourceAsStream("/Alfabeto_unicode.txt");

            textTable.initialize(null, stream, 58, 630);

            for(; textTable.getText(id) != null; id++){
                if(col > 25){
                    row++;
                    col = 0;
                }
                alphabet[row][col] = textTable.getText(id).charAt(0);
                col++;
            }

            stream.close();

        } catch (IOException ie) {

        }
        return alphabet;
    }

    // Nearest-neighbour resize
    private static Image scaleImage(Image image, int newWidth, int newHeight){

        // Each target pixel copies the source pixel at the target position times source size
        // divided by new size, rounded down, with alpha kept. Example scaling 176 px wide to 240:
        // target x 239 reads source x 175, target x 1 reads 0. Both pixel arrays are held in
        // memory at once.
        int width = image.getWidth();
        int height = image.getHeight();

        int[] source = new int[width * height];
        image.getRGB(source, 0, width, 0, 0, width, height);

        int[] target = new int[newWidth * newHeight];

        for(int y = 0; y < newHeight; y++){
            int sourceY = y * height / newHeight;
            for(int x = 0; x < newWidth; x++){
                target[newWidth * y + x] = source[width * sourceY + x * width / newWidth];
            }
        }

        return Image.createRGBImage(target, newWidth, newHeight, true);
    }

    // Soft key codes differ between handset makers
    private static boolean isRightSoftKey(int keyCode, int gameAction){

        // Matches fixed pairs of key code and game action. gameAction 0 is what keyPressed passes
        // when the device reports no game action or throws, and some pairs also accept FIRE, so
        // callers test soft keys before FIRE where the two must differ.
        if(gameAction == 0 && keyCode == -22
                || (gameAction == Integer.MIN_VALUE || gameAction == 0) && keyCode == -7
                || (gameAction == FIRE || gameAction == 0) && keyCode == -4
                || gameAction == 0 && keyCode == 57346
                || gameAction == FIRE && keyCode == -7
                || gameAction == 0 && keyCode == 22
                || gameAction == 0 && keyCode == -203){
            return true;
        }
        return false;
    }

    private static boolean isLeftSoftKey(int keyCode, int gameAction){

        // Same scheme as isRightSoftKey with its own code list; handleMenuKey tests it before
        // FIRE.
        if(gameAction == 0 && keyCode == -21
                || (gameAction == Integer.MIN_VALUE || gameAction == 0) && keyCode == -6
                || (gameAction == FIRE || gameAction == 0) && keyCode == -1
                || gameAction == 0 && keyCode == 57345
                || gameAction == FIRE && keyCode == -6
                || gameAction == 0 && keyCode == 21
                || gameAction == 0 && keyCode == -202){
            return true;
        }
        return false;
    }
    
}
