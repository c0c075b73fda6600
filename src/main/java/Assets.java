import javax.microedition.lcdui.Image;

/**
 * Shared static state of GameCanvas, the screen of another version of the game: each field holds
 * what the Constants field named beside it holds for Game_Canvas, with the same initial value.
 */
public class Assets {

	//IMAGENES
	public static Image[] logoImages = new Image[2];		// Logo
	public static Image coverImage;							// Cover
	public static Image background;							// Backg_Menu
	public static Image logo;								// Title_Menu
	public static Image whiteMedium;						// Fuente_White_Med
	public static Image greenSmall;							// Fuente_Green_Peq
	public static Image buttonPressed;						// Button_Active
	public static Image button;								// Button_Inactive
	public static Image border;								// Mark
	public static Image globe;								// Backg_Write_Name
	public static Image textfield;							// Text_Field
	public static Image numberfield;						// Mark_Write_Name
	public static Image unsharp;							// Distorcion
	public static Image cursor;								// Cursor
	public static Image video;								// Video
	public static Image[] profileImages = new Image[3];		// Profile
	public static Image sat;								// Satelite
	public static Image satLight;							// Luz_Satelite
	public static Image[] zoomImages = new Image[2];		// Zoom_Animation
	public static Image arrowUp;							// flecha_UP
	public static Image arrowDown;							// flecha_DOWN

	//Font
	public static char[][] alphabet = null;											// fontMapChars
	public static int[][] greenFontMetrics = Constants.fontGreenModulos_Peq;
	public static int[][] whiteFontMetrics = Constants.fontWhiteModulos_Med;

	//Sonido
	public static boolean musicEnabled = true;			// Sonido_On

	//Menus
	public static int[] mainMenuIds = Constants.Item_Main_Menu;
	public static int[] languageMenuIds = Constants.Item_Language;

	//Textos
	public static int storyLineChars = 40;					// Max_Caract_Intro
	public static int maxLineChars = 42;					// Maxim_Caracteres
	public static String[] messageLines = new String[9];	// TextoAnimation
	public static int[] messageTextIds = Constants.AnimationWordSatelite;
	public static String phoneNumber = "";				// INPUT_Telefono
	public static int menuOffset = 0;					// gscroll
	public static int listRows = 5;						// Lineas_Help
	public static int helpRows = 15;					// Lineas_State_Help
	public static int lineY = 650;						// Pos_Text_Satelite_Y
	public static int compactLineY = 650;				// Min_Inicio_Animation_Sat

	//ANIMATION
	public static int bgY1 = 0;							// Disto_Anim_1_Pos_Y
	public static int bgY2 = 0;							// Disto_Anim_2_Pos_Y
	public static int cursorX = 85;						// Pos_Cursor_X
	public static int cursorY = 85;						// Pos_Cursor_Y
	public static int satX = -40;						// Pos_Satelite_X
	public static int satY = 50;						// Pos_Satelite_Y
	public static int[] profileX = Constants.Pos_Profile_X;
	public static int[] profileY = Constants.Pos_Profile_Y;
	public static int[] cursorTargetX = Constants.Points_Clave_X;
	public static int[] cursorTargetY = Constants.Points_Clave_Y;
	public static int[] satTargetX = Constants.Points_Sat_X;
	public static int[] satTargetY = Constants.Points_Sat_Y;
	public static int cursorIndex = 0;					// index_Point_Clave
	public static int satIndex = 0;						// index_Sat
	public static boolean targetXReached = false;		// ObjePointClave_X
	public static boolean targetYReached = false;		// ObjePointClave_Y
}
