/*
 * Runs the game as a MIDlet. On first start it builds a Game_Canvas and shows it; later calls from
 * elsewhere bring up either a phone-number form or a payment form through the MPayment library.
 * Both forms share one form field, and the payment form also creates the mPay and statusItem
 * objects that the buy, exit and payment callbacks use, so form_Fortumo must run before those
 * commands fire. Results are handed back by writing Constants.State_Game and
 * Constants.Time_Distorcion and then showing the canvas again.
 */
import com.fortumo.midp.MPayment;
import com.fortumo.midp.MPaymentObserver;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet implements CommandListener, MPaymentObserver{
 	private boolean midletPaused = false;
	Game_Canvas Game;
	/**
	 * Holds whichever form was built last, so paint_form re-shows the payment form if form_Fortumo
	 * ran after Form_Write_Name.
	 */
	private Form form = null;
	private Command submit = new Command( "OK", Command.OK, 1 );
	private TextField textfield;
	private StringItem label = new StringItem( "", "" );
	/**
	 * labelCorrect becomes the text field's label when the form is first built; labelInCorrect is
	 * shown under the field after a rejected entry.
	 */
	private String labelCorrect="";
	private String labelInCorrect="";
    
	private Command buyCommand = new Command( "Start", Command.ITEM, 1 );
	private Command exitCommand = new Command( "Back", Command.EXIT, 0 );
	
	static final String SERVICE_ID = "YOUR_SERVICE_ID";
	static final String SERVICE_NAME = "MLCService";
	static final String PRODUCT_NAME = "MyLittleCity";
	static final String SERVICE_SECRET = "YOUR_SERVICE_SECRET";
	
	private Display display;
	    StringItem statusItem;
	    MPayment mPay;
	
	
	private void initialize(){
		Game= new Game_Canvas(this);
	}

	public void startMIDlet(){
		getDisplay().setCurrent( Game);
	}

	public void resumeMIDlet(){
		
	}
	
	public void switchDisplayable(Alert alert, Displayable nextDisplayable){
		Display display = getDisplay();
		
		if (alert == null){
			display.setCurrent(nextDisplayable);
		}else{
			display.setCurrent(alert, nextDisplayable);
		}
	}

	
	public Display getDisplay (){
		return Display.getDisplay(this);
	}
	
	
	/**
	 * The field takes up to 30 characters of any kind. Its label is read from labelCorrect only
	 * here, so later paint_form calls with a new label change the error text but not an already
	 * built field.
	 */
	public void Form_Write_Name(){
		form = new Form("Partner Tracker 2011");
		textfield = new TextField( labelCorrect, "" , 30 , TextField.ANY );
		form.append( textfield );
		form.append( label );
		form.addCommand( submit );
		
		form.setCommandListener( this );

	}
	
	/**
	 * Also creates statusItem, which paymentStatusChanged writes into, and mPay, which the buy and
	 * exit commands in commandAction need.
	 */
	public void form_Fortumo(){
		
		 mPay = new MPayment( this );

		  mPay.setParams( SERVICE_NAME, SERVICE_ID,SERVICE_SECRET, 0);
		  mPay.setProductName(PRODUCT_NAME);
		  form = new Form("Partner Tracker");
		  getDisplay().setCurrent( form );

		  mPay.getCountryCode();
		  String utf = 
		  "Connecting to tracking satellite with id 632, Beam elevation= 62.3, Azimuth= 148.4 (magnetic compass), Polarisation= -31.7... GPS signal lost! Retrieve satellite signal instantly or wait for new satellite connection.!";

		  statusItem = new StringItem( utf, "", Item.PLAIN );
		  form.append( statusItem );
		  
		  form.addCommand( buyCommand );
		  form.addCommand( exitCommand );
		  form.setCommandListener( this );
		  
		  
	}
	
	
	/**
	 * The labels are stored before the form is built, so the first call already uses them; after
	 * that the existing form is reused.
	 */
	public void paint_form(String labelCorrect, String labelInCorrect){
		
		
		this.labelInCorrect=labelInCorrect;
		this.labelCorrect=labelCorrect;
		
		if (form!=null){getDisplay().setCurrent( form );}
		else{Form_Write_Name();
		getDisplay().setCurrent( form );}
		
	}	
	
	/**
	 * The status item always shows the message and code. Statuses 6 and 5 go to
	 * State_Animation_Game and 100 goes to State_Time_For_Pay, each restarting Time_Distorcion and
	 * showing the canvas; any other status only updates the text.
	 */
	public void paymentStatusChanged( int status, String msg )
	  {
	    String paymentStatus = msg + " (" + status + ")";
	    statusItem.setText( paymentStatus );
	      if(status == 6){
		    	
		    	Constants.State_Game=Constants.State_Animation_Game;
				Constants.Time_Distorcion=System.currentTimeMillis();
		    	getDisplay().setCurrent(Game);
			}
	      
	      else if(status == 100){
		    	
		    	Constants.State_Game=Constants.State_Time_For_Pay;
				Constants.Time_Distorcion=System.currentTimeMillis();
		    	getDisplay().setCurrent(Game);
		    	
			}
	      else if(status == 5){
		    	
		    	Constants.State_Game=Constants.State_Animation_Game;
				Constants.Time_Distorcion=System.currentTimeMillis();
		    	getDisplay().setCurrent(Game);
		    	
			}

	  }

	  /**
	   * Only statuses 15 and 9 get custom text; every other status, 10 included, keeps the
	   * library's default.
	   */
	  public String getPaymentText( int status, String defaultText )
	  {
		//Billed Status
		  if(status == 15)
	    return "Thank you for your payment!";

		  else if(status == 10){return defaultText;}
		  // %1 is filled in with the price
		  else if(status == 9)
	    return "Connecting to tracking satellite with id 632, Beam elevation= 62.3, Azimuth= 148.4 (magnetic compass), Polarisation= -31.7... GPS signal lost! Retrieve satellite signal instantly or wait for new satellite connection, For only %1";

		 return defaultText;
	  }

	  public String getCountryName( String countryCode, String defaultName )
	  {
	    return defaultName;
	  }
	  
	
	public void exitMIDlet(){
		switchDisplayable(null, null);
		destroyApp(true);
		notifyDestroyed();
		
	}

	/**
	 * Only the first start builds the canvas; after a pause resumeMIDlet does nothing, so the
	 * existing canvas and static state are kept.
	 */
	public void startApp(){
		if (midletPaused){
			resumeMIDlet();
		}else{
			initialize();

			startMIDlet();
		}
		midletPaused = false;
	}

	public void pauseApp(){
		midletPaused = true;
	}


	public void destroyApp(boolean unconditional){
	}	


	public void commandAction(Command command, Displayable displayable) {

		// The text is copied into Constants.INPUT_Telefono even when it is rejected; empty or
		// non-numeric input stays on the form, for example "+34 600" fails on the space.
		if(command==submit){
			Constants.INPUT_Telefono=textfield.getString();
			
			if(Constants.INPUT_Telefono.length()==0 ||!ValidateIsNumber()){  label.setText( labelInCorrect); }
			else { getDisplay().setCurrent( Game );
			}
		}
	
	     else if (command == buyCommand) {
	         mPay.doPaymentDialog( getDisplay() );
	       }
	       else if (command == exitCommand) {
	         // Dropping mPay means a later buy press needs form_Fortumo to run again; leaving goes
	         // to the same State_Time_For_Pay as status 100.
	         mPay.cancel();
	         mPay = null;
    	  	Constants.State_Game=Constants.State_Time_For_Pay;
	  		Constants.Time_Distorcion=System.currentTimeMillis();
	    	getDisplay().setCurrent(Game);
	       }
	
	}

	
	/**
	 * Every character must be a digit or '+', in any position, so "12+3" passes. An empty string
	 * returns true, which is why the caller checks the length first.
	 */
	private boolean ValidateIsNumber(){
		boolean Is_Validate=false;
		char[] cad_Carac={'0','1','2','3','4','5','6','7','8','9','+'};
		
		for(byte i=0;i<Constants.INPUT_Telefono.length();i++){
			Is_Validate=false;
		
			for(byte j=0;j<cad_Carac.length;j++){
				
			if(Constants.INPUT_Telefono.charAt(i)==cad_Carac[j]){Is_Validate=true;break;}
				
			}
			if(Is_Validate==false){return false;}
		}
		return true;
	}
	
	
	
	
}
