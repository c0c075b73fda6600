import javax.microedition.lcdui.Image;

/**
 * Shared static state for the whole game: state codes, loaded images, font trim tables, text input
 * and layout coordinates. Every field is static, so all screens read and write the same copies.
 */
public class Constants {

	//Estados del Juego
	public static final byte State_Logo = 0, State_Caratula = 1, State_Main_Menu = 2,
	State_Menu_Info = 3, State_Menu_Options = 4, State_About = 5, State_Help = 6, State_Idioma = 7,
	State_Loading=8, State_Sonido=9, State_Main_Game=10, State_Menu_Game=11, State_Write_Name=12
	,State_Animation_Game=13
	,State_Animation_Satelite=14;
	/**
	 * State codes continue from 15 to 19 after the first block. Every code must stay unique, since
	 * State_Game holds exactly one of them at a time.
	 */
	public static final byte State_Intro=15, State_Distorcion2=16, State_Time_For_Pay=17
	   ,State_Pop_Up=18,State_About_Fortumo=19; 										
	/**
	 * -1 matches no state code, so it means no state has been chosen yet. Main sets it to
	 * State_Animation_Game or State_Time_For_Pay after a payment result.
	 */
	public static byte State_Game=-1;
	
	//pausa
	public static long Time_Distorcion=0;
	
	//Sonido
	public static boolean Sonido_On = true;							 					// sonido activado
	
	//IMAGENES
	
	//Logo
	public static Image[] Logo = new Image[2];
	//Caratula
	public static Image Cover;
	//Fondo principal
	public static Image Backg_Menu;
	//Titulo menu
	public static Image Title_Menu;
	//fuente Texto
	//fuentes
	public static Image Fuente_White_Med;
	//fuentes
	public static Image Fuente_Green_Peq;
	//boton activo
	public static Image Button_Active;
	//boton inactivo
	public static Image Button_Inactive;
	//marca
	public static Image Mark;
	//Fondo caratula
	public static Image Backg_Write_Name;
	//cuadro de texto
	public static Image Text_Field;
	//marca
	public static Image Mark_Write_Name;
	//distorsion animation
	public static Image Distorcion;
	//cursor
	public static Image Cursor;
	//cover Video
	public static Image Video;
	//profile
	public static Image[] Profile = new Image[3];
	//satelite
	public static Image Satelite;
	//luz satelite
	public static Image Luz_Satelite;
	//Animacion zoom menu
	public static Image[] Zoom_Animation = new Image[2];
	//FORTUMO
	//bg pop up
	public static Image Bg_Pop_Up;
	//button Pop Up
	public static Image Button_Pop_Up;
	//Flecha Arriba
	public static Image flecha_UP;
	//Flecha Abajo
	public static Image flecha_DOWN;

	
	
	
	
	//Constante para partir alguna Frase Grande
	public static int Max_Caract_Intro=40;
	public static String[] TextoAnimation= new String[9];
	
	//ANIMATION
	public static int Aux_Deslizante_X=0;
	public static int Disto_Anim_1_Pos_Y=0;
	public static int Disto_Anim_2_Pos_Y=0;
	
	//Opciones Menu Principal
	public static int[] Item_Main_Menu={2,3,4,5,6};
	
	//Opciones Idioma
	public static int[] Item_Language={25,26,27,28,29};
	
	//Items Sonido
	public static int[] Item_Sonido={14,15};
	
	//text temporal
	static String INPUT_Telefono = "";
	
	//Font
	public static char[][] fontMapChars = null;
	/**
	 * Each {left, right} pair gives the pixels trimmed from each side of one glyph cell in the
	 * font strip. Util_2.drawString walks fontMapChars row by row and uses the running position as
	 * the index here. So the pairs must follow that order, with at least one pair per mapped
	 * character. Example: a 20-pixel cell with {4,3} gives a glyph 13 pixels wide.
	 */
	public static int[][] fontGreenModulos_Peq = { //Pixeles a borrar			
		{4,3},{3,3},{4,3},{3,2},{4,3},{4,3},{4,3},{3,2},{6,5},{6,5},
		{3,2},{4,3},{2,1},{4,3},{4,3},{4,3},{4,3},{4,2},{6,5},{5,3},
		{4,3},{4,3},{1,0},{2,2},{4,3},{4,3},{5,3},{4,3},{5,4},{4,3},
		{5,4},{6,4},{4,3},{4,3},{7,6},{7,6},{4,3},{7,6},{1,0},{4,3},
		{5,3},{4,3},{4,3},{6,4},{6,5},{6,6},{4,3},{5,4},{2,1},{5,4},
		{5,4},{5,4},{5,3},{4,3},{4,3},{4,3},{4,3},{4,3},{1,1},{4,3},
		{4,3},{4,3},{4,3},{3,2},{6,5},{6,5},{6,5},{6,5},{4,3},{4,3},
		{4,3},{4,3},{4,3},{4,3},{4,3},{4,3},{4,3},{4,3},{4,3},{4,3},
		{4,3},{4,3},{4,3},{4,3},{4,3},{4,3},{4,3},{4,3},{4,3},{4,3},
		{4,3},{4,3},{2,1},{5,4},{5,4},{5,4},{5,4},{5,4},{7,6},{7,5},
		{6,6},{7,5},{5,4},{4,3},{5,4},{5,4},{5,4},{5,4},{5,4},{4,3},
		{4,3},{4,3},{4,3},{4,3},{7,6},{5,4},{5,4},{5,4},{2,1},{3,2},
		{7,6},{6,5},{6,5},{6,4},{5,4},{8,7},{7,5},{8,6},{8,7},{5,4},
		{6,5},{5,4},{5,4},{5,4},{5,4},{5,4},{5,4},{5,4},{5,4},{7,6},
		{7,6},{5,4},{5,4},{5,4},{5,4},{5,4},{7,6},{4,3},{5,4},{5,4},
		{6,4},{4,2},{6,4},{6,4},{2,1},{5,4},{5,3},{5,3},{6,4},{4,4},
		{4,3},{5,4},{4,3},{4,3},{5,4},{4,4},{5,3},{5,4},{3,2},{4,3},
		{4,3},{5,4},{3,1},{3,1},{3,2},{3,1},{5,4},{5,4},{6,4},{4,4},
		{6,5},{5,4},{6,5},{7,5},{5,4},{5,4},{5,4},{3,2},{5,4},{5,4},
		{5,4},{6,4},{4,4},{4,3},{5,4},{5,4},{5,4},{5,4},{5,4},{6,5},
		{5,4},{3,2},{5,4},{5,4},{2,1},{4,3},{4,2},{4,4},{4,3},{6,5},
		{6,5},{4,2},{6,5},{4,3},{4,3},{4,4},{5,4},{4,4},{5,3},{5,4},
		{5,4},{5,4},{5,3},{5,4},{5,4},{7,6},{5,4},{6,5},{6,5},{6,5},
		{6,5}};
// anexo: cada pixel en donde las letras presentan su lado izquierdo y derecho, que incluye espacio n donde se estárá dibujando
	//contar pixeles desde la derecha y desde la izq 			
	
	
	public static int Lineas_State_Help=15;
	
	
	// Font Blanco
	public static int[][] fontWhiteModulos_Med = { //Pixeles a borrar			
		{8,6},{8,6},{9,7},{8,6},{10,8},{10,7},{8,6},{8,5},{13,12},{14,11},
		{8,5},{10,7},{4,2},{7,6},{8,6},{8,6},{8,6},{8,5},{11,9},{10,7},
		{9,7},{9,6},{3,1},{5,4},{9,7},{9,7},{10,7},{8,7},{10,8},{9,6},
		{10,8},{13,10},{9,6},{8,7},{14,12},{13,13},{9,7},{14,12},{3,0},{9,6},
		{10,7},{8,7},{9,6},{12,9},{12,9},{13,12},{8,7},{10,8},{5,3},{10,8},
		{10,8},{10,8},{8,6},{8,6},{8,6},{8,6},{8,6},{8,6},{3,3},{9,7},
		{10,8},{10,8},{10,8},{6,5},{12,12},{14,11},{13,11},{13,11},{8,6},{7,6},
		{8,6},{8,6},{8,6},{9,7},{9,7},{9,7},{9,7},{9,7},{10,7},{10,7},
		{10,7},{10,7},{10,7},{5,3},{10,8},{10,8},{10,8},{10,8},{10,8},{13,12},
		{14,11},{13,11},{13,11},{9,8},{8,6},{10,7},{10,7},{10,7},{10,7},{10,7},
		{8,6},{8,7},{8,7},{8,7},{10,8},{16,14},{11,9},{11,8},{11,9},{6,4},
		{7,5},{16,14},{14,12},{14,12},{13,9},{11,9},{16,14},{14,12},{16,14},{16,13},
		{10,9},{13,11},{11,10},{10,9},{10,9},{10,9},{11,9},{11,10},{10,9},{11,9},
		{16,14},{16,14},{11,9},{11,9},{11,9},{11,9},{11,9},{16,14},{9,7},{11,8},
		{10,8},{12,9},{8,6},{11,8},{11,9},{5,2},{11,9},{10,9},{10,9},{11,7},
		{8,8},{8,6},{10,7},{9,7},{10,8},{11,8},{10,8},{10,8},{10,8},{9,6},
		{9,7},{10,6},{10,8},{6,4},{6,2},{6,5},{6,4},{11,8},{9,7},{6,2},
		{9,8},{11,9},{11,9},{13,10},{14,11},{10,9},{11,9},{11,9},{7,5},{11,9},
		{11,9},{11,9},{12,9},{10,9},{9,8},{11,9},{11,9},{12,10},{12,9},{11,9},
		{13,10},{11,9},{6,4},{10,9},{12,8},{11,10},{8,6},{8,4},{9,8},{9,6},
		{13,10},{11,9},{8,5},{11,10},{8,7},{9,6},{10,8},{11,11},{10,9},{10,8},
		{10,8},{10,8},{10,8},{11,8},{11,9},{11,9},{15,13},{12,10},{12,10},{12,10},
		{12,11},{9,9}};
	
	
	//Entrada de texto
	static byte m_caretPosition=-1;
	/**
	 * These start at -1, outside every valid index of KEY_MAPPING, so no key row or character is
	 * selected yet.
	 */
	static byte m_caretTableIndex=-1;
	static byte m_caretCharIndex=-1;
	static long m_caretTimer = 10;
	/**
	 * Stored as a byte, so the limit cannot go above 127 characters.
	 */
	static byte m_textInputMaxLength = 12;
	/**
	 * The buffer starts with one space, so its length is 1, not 0.
	 */
	static StringBuffer m_textInputStringBuffer = new StringBuffer(" ");
	/**
	 * Milliseconds.
	 */
	protected static final long TEXT_INPUTTING_DELAY = 1500;
	/**
	 * Row i holds the characters for digit key i, and row 6 has five entries including 'Ñ'. Row 10
	 * holds only a space. Every row except 0, 1 and 10 ends with its own digit.
	 */
	protected static final char[][] KEY_MAPPING = {
			{ '0' }, { '1' }, 
			{ 'A', 'B', 'C', '2' }, { 'D', 'E', 'F', '3' },
			{ 'G', 'H', 'I', '4' }, { 'J', 'K', 'L', '5' },
			{ 'M', 'N', 'O', 'Ñ', '6' }, { 'P', 'Q', 'R', 'S', '7' },
			{ 'T', 'U', 'V', '8' }, { 'W', 'X', 'Y', 'Z', '9' },  { ' '}
	}; 	
	
	//number max caracteres
	public static int Maxim_Caracteres=42;
	
	//Puntos de inicio para animation Intro
	public static int Min_Inicio_Animation_Sat=650;
	
	
	//Posicion de las Flechas Menu Extendido
	public static final int Pos_Flechas_State_Up=292;
	public static final int Pos_Flechas_State_Down=665;
	public static final int Pos_Help_Y=160;
	

	//Pos text Satelite Animation
	public static int Pos_Text_Satelite_Y=650;
	
	//Pos text Sat founded Y1
	public static final int Pos_Text_Sat_Found_Y1=670;

	//Pos text Sat founded Y2
	public static final int Pos_Text_Sat_Found_Y2=695;
	
	//Pos text Distorcion 1
	public static final int Pos_Text_Distorcion1=725;
	
	//Posicion del About
	public static final int Pos_About_Y=170;
	
	//Pos text Y Intro
	public static final int Pos_Text_Intro_Y=640;
	
	//Posicion de las flechas Principales
	public static final int Pos_Flechas_X=450;
	/**
	 * The up and down arrows sit 70 pixels apart in the Pos_Flechas_X column.
	 */
	public static final int Pos_Flechas_Up=670;
	public static final int Pos_Flechas_Down=740;
	public static final int Pos_OK_Y=745;
	public static final int Pos_OK_X=452;
	public static final int Pos_Erase_Y=745;
	public static final int Pos_Erase_X=20;
	public static final int Pos_Write_Name=645;
	
	//Posicion de las Menu
	public static final int Pos_Button_Menu_Y=195;
	/**
	 * Menu text sits 20 pixels above the button y of 195.
	 */
	public static final int Pos_Menu_Text_Y=175;
	public static final int Pos_Button_Menu_Dif=140;
	
	//Posicion Cursor
	public static int Pos_Cursor_Y=85;
	public static int Pos_Cursor_X=85;
	
	//Posicon Satelite Intro
	public static int Pos_Satelite_X=-40;
	public static int Pos_Satelite_Y=50;
	
	//Posicion Datos de Perfil
	public static int[] Pos_Profile_X={34,90,200};
	/**
	 * There are three entries, one per Profile image, and X and Y must keep the same length.
	 */
	public static int[] Pos_Profile_Y={80,200,100};
	
	
	//Point CLAVE ANIMATION
	public static int[] Points_Clave_X={125,265,50,90,185,40};
	/**
	 * X and Y are read as pairs through index_Point_Clave, so both arrays must keep the same
	 * length (6).
	 */
	public static int[] Points_Clave_Y={85,180,180,225,110,85};
	
	
	//Points Satelite
	public static int[] Points_Sat_X={105,175,230,340,140,180};
	/**
	 * X and Y are read as pairs through index_Sat, so both arrays must keep the same length (6).
	 */
	public static int[] Points_Sat_Y={185,250,140,250,250,215};	
	
	//INDEX SAT
	public static int index_Sat=0;
	
	//INDEX POINT CLAVES
	public static int index_Point_Clave =0;
	public static boolean ObjePointClave_X=false;
	public static boolean ObjePointClave_Y=false;
	
	//ANIMATION WORD SAT
	public static int[] AnimationWordSatelite={14,16,17,18};
	
	// Cantidad de lineas expuestas
	public static int Lineas_Help=5;
	
	//MID ABOUT,HELP
	public static int gscroll=0;
	
	  public static final int Pos_Title_Y = 110;
	  
	  
	//sonido
	
	public static final int Pos_Button_Sonido_Y=145;
	/**
	 * Sound text sits 5 pixels above the sound button y of 145.
	 */
	public static final int Pos_Sonido_Text_Y=140;
}
