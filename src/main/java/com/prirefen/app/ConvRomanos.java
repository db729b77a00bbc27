/*
 * Converts between Roman numerals and decimal integers: tapping either display field opens a
 * keypad dialog, and each key press goes through procesarTeclaRomana or procesarTeclaEntera, which
 * append the key text to the shared buffer mSalida, convert the whole buffer and rewrite both
 * fields. Input that grows too long makes errorRomano or errorEntero tint the keypad with
 * colorRojo and disable its keys until its clear key restores them. tecladoRomano or tecladoEntero
 * must run before those methods, since they fill in the key and layout fields those methods use.
 * Both fields can be copied to the clipboard, and an about dialog opens from the title image or
 * the menu.
 */
package com.prirefen.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ConvRomanos extends AppCompatActivity implements View.OnClickListener {
	
	 /**
	  * Root layouts of the current keypad dialogs; their background switches between colorGris and
	  * colorRojo to mark the error state.
	  */
	 private RelativeLayout  mdialogotecladoentero, mdialogotecladoromano;
	 /**
	  * Key views of the most recently opened keypads, TE00 to TE09 for the decimal one and T1 to
	  * T7 for the Roman one, reassigned each time a keypad opens; their text is what gets appended
	  * to the input. mTextView_EntraRomano and mTextView_EntraEntero are the two main display
	  * fields, both rewritten on every key press.
	  */
	 private TextView TE00,TE01,TE02,TE03,TE04,TE05,TE06,TE07,TE08,TE09,
	 T1,T2,T3,T4,T5,T6,T7,
	 mTextView_EntraRomano, mTextView_EntraEntero ;
	 private ImageButton mImageButton_Salir;
	 private ImageButton mImageButton_Porta_Entero, mImageButton_Porta_Romano;
	 private ImageButton mImageView_titulo;
	 private Acercade myAcercade;
	 /**
	  * Application context, used to fetch the clipboard service in CopyClipboard.
	  */
	 public Context mContext;
	 /**
	  * Input typed so far on whichever keypad is open; both keypads share it, and opening either
	  * one resets it to empty.
	  */
	 private String mSalida = "";
	 /**
	  * colorRojo is applied by the error methods, colorGris when a keypad opens or is cleared;
	  * both are parsed in onCreate.
	  */
	 private int colorRojo = 0;
	 private int colorGris = 0;
	 private TextView mClearRomano;
	 private TextView mClearEntero;
	 private TecladoRomano mTecladoRomano;
	 private TecladoEntero mTecladoEntero;
	 private Vibrator mVibrator;
	 /**
	  * Menu item ids; onOptionsItemSelected switches on them, so they must stay distinct.
	  */
	 public static final int ACERCA_ID = Menu.FIRST;
	 public static final int SALIR_ID = Menu.FIRST + 1;
	 
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, otherwise the platform rejects the window feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.main);
        
        
        mContext =  getApplicationContext();
        // Drives the 50 ms buzz on every key press and on errors.
        mVibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        
        colorRojo = Color.parseColor("#2A0A0A");
        colorGris = Color.parseColor("#071910");
         
         
        mDialogo = new Dialog(this);
        
        mDialogo.setContentView(R.layout.acercade);

        
        mTextView_EntraRomano = (TextView) findViewById(R.id.TextView_EntraRomano);
        
        mTextView_EntraEntero = (TextView) findViewById(R.id.TextView_EntraEntero);
        
        mImageButton_Porta_Romano = (ImageButton) findViewById(R.id.ImageButton_Porta_Romano);
        
        mImageButton_Porta_Entero = (ImageButton) findViewById(R.id.ImageButton_Porta_Entero);
        
        mImageButton_Salir = (ImageButton) findViewById(R.id.ImageButton_Salir_Principal);
        
        mImageView_titulo = (ImageButton) findViewById(R.id.ImageView_titulo);
        
        // Every listener here is this activity itself; onClick tells the views apart.
        mTextView_EntraRomano.setOnClickListener(this);
        mTextView_EntraEntero.setOnClickListener(this);
        
        mImageButton_Porta_Romano.setOnClickListener(this);
        
        mImageButton_Porta_Entero.setOnClickListener(this);
        
        mImageButton_Salir.setOnClickListener(this);
        
        mImageView_titulo.setOnClickListener(this);
        
        
    }
    
    /**
     * Dispatches by comparing the clicked view with each id looked up again in the main layout;
     * the Porta buttons copy whatever text their field currently shows, which may be empty.
     */
    public void onClick(View v) {
        
    	 if (v == findViewById(R.id.ImageView_titulo)){
  		  acercade();
         }else if (v == findViewById(R.id.TextView_EntraRomano)){
  		  tecladoRomano();
         }else if (v == findViewById(R.id.TextView_EntraEntero)){
  		  tecladoEntero();
         }else if (v == findViewById(R.id.ImageButton_Salir_Principal)){
  		  finish();
         }else if (v == findViewById(R.id.ImageButton_Porta_Romano)){
  		  CopyClipboard(mTextView_EntraRomano.getText().toString());
         }else if (v == findViewById(R.id.ImageButton_Porta_Entero)){
  		   CopyClipboard(mTextView_EntraEntero.getText().toString() );
         }
       }
        
		
    /**
     * Uses the ClipData clipboard API from Honeycomb on and the older text clipboard below it; the
     * same string serves as both clip label and content, and the confirmation toast shows either
     * way.
     */
    @SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void CopyClipboard(String mCopy ) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) { 
		    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE); 
		    ClipData clip = ClipData.newPlainText(mCopy,mCopy); 
		    clipboard.setPrimaryClip(clip); 
		} 
		else { 
		    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE); 
		    clipboard.setText(mCopy); 
		} 
		Toast toast = Toast.makeText(getApplicationContext(), R.string.TextoCopiado, Toast.LENGTH_SHORT);
    	toast.show();
	}

	/**
	 * Sums symbol values left to right, subtracting a symbol when the next one is larger and
	 * always adding the last one. For "XIV": X (10) is not below I, so +10; I (1) is below V (5),
	 * so -1; the final V adds 5, giving 14. Letters damevalor does not know count as 0, and an
	 * empty string returns "0".
	 */
	public String convierteRomanoEnEntero(String numero){
		String valor1, valor2;
        int acumular = 0,res=0;
        if (numero.length()>0){
        	// Stops one before the end so substring(i+1, i+2) stays in range; the last symbol is
        	// added after the loop.
        	for(int i=0; i < numero.length()-1; i++){
        		valor1 = numero.substring(i, i+1);
        		valor2 = numero.substring(i+1, i+2);
        		res=damevalor(valor1);
        		if (res <damevalor(valor2))
        			acumular = acumular - res;
        		else
        			acumular = acumular + res;
        	}
    		acumular = acumular + damevalor (numero.substring(numero.length()-1, numero.length()));
        }

		return ""+acumular;
	}
	
	/**
	 * Text that does not parse, such as an empty buffer or a value past the int range, leaves num
	 * at 0, so the result is the empty string.
	 */
	public String convierteEnteroEnRomano(String numero){
		int num = 0;

		try {
			num = Integer.parseInt(numero);
			return convertir(num);
		} catch (NumberFormatException exception) {}

		return convertir(num);
	}
	
	/**
	 * Returning true lets the menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0,ACERCA_ID,0,R.string.Acerca );
		menu.add(0,SALIR_ID,0,R.string.Salir );
		return true;
	}
	
	/**
	 * Handled items return true; anything else goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case ACERCA_ID:
			acercade();
			return true;
		
		case SALIR_ID:
			finish();
			return true;

		}
		return super.onOptionsItemSelected(item);
	}
    
    /**
     * Greedy conversion: at each step the largest entry of $numeros not above the remainder is
     * subtracted and its symbol appended, with the subtractive pairs listed so 4, 9, 40 and so on
     * come out short. For 1994: M leaves 994, CM leaves 94, XC leaves 4, IV leaves 0, giving
     * "MCMXCIV". Zero or a negative number returns an empty string, and there is no upper bound,
     * so 5000 gives "MMMMM".
     */
    public String convertir(int $num){
        String $valores[] = new String[13];
        // $numeros and $valores are parallel arrays in descending order; the greedy loop depends
        // on that order.
        int    $numeros[] = {1000,900,500,400,100,90,50,40,10,9,5,4,1};
        String $resultado  = "";
        int   $indice = 0;
        
        $valores[0]="M";
        $valores[1]="CM";
        $valores[2]="D";
        $valores[3]="CD";
        $valores[4]="C";
        $valores[5]="XC";
        $valores[6]="L";
        $valores[7]="XL";
        $valores[8]="X";
        $valores[9]="IX";
        $valores[10]="V";
        $valores[11]="IV";
        $valores[12]="I";
        
        // $indice never passes 12 while $num is positive, because the last entry is 1.
        while ($num>0){
            if ($num >= $numeros[$indice]){
                $num -= $numeros[$indice];
                $resultado += $valores[$indice];
            } else {
                $indice++;
            }
        }
        
        return $resultado;
    }
    
    /**
     * Builds a new about dialog on each call and makes a tap anywhere on its root layout dismiss
     * it.
     */
    public void acercade() {

		myAcercade = new Acercade(this);
		RelativeLayout myAce = (RelativeLayout) myAcercade.findViewById(R.id.AcercadeRelative);
		myAce.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				myAcercade.dismiss();
			}
		});
		myAcercade.show();
	}

    private Dialog mDialogo;
        
    /**
     * Maps one upper-case Roman letter to its value; any other string, lower case included,
     * returns 0, which convierteRomanoEnEntero then adds or subtracts as zero.
     */
    public int damevalor(String dig){
    	if (dig.compareTo("M")==0)
    		return 1000;
    	else if (dig.compareTo("D")==0)
    		return 500;
    	else if (dig.compareTo("C")==0)
    		return 100;
    	else if (dig.compareTo("L")==0)
    		return 50;
    	else if (dig.compareTo("X")==0)
    		return 10;
    	else if (dig.compareTo("V")==0)
    		return 5;
    	else if (dig.compareTo("I")==0)
    		return 1;
    	else
    		return 0;
    	}
    
    /**
     * Opens a fresh Roman keypad after clearing the buffer and both display fields, then rebinds
     * T1 to T7, the clear key and the close key to it; each key sends its own label to
     * procesarTeclaRomana, so the labels in the layout decide what is typed.
     */
    public void tecladoRomano() {

    	 mSalida = "";
		 mTextView_EntraRomano.setText(""); 
         mTextView_EntraEntero.setText("");
         
 		 mTecladoRomano = new TecladoRomano(this);
 		 mdialogotecladoromano = (RelativeLayout) mTecladoRomano.findViewById(R.id.dialogotecladoromano);  
 		          
         mClearRomano = (TextView) mTecladoRomano.findViewById(R.id.ClearRomano);
         
         T1 = (TextView) mTecladoRomano.findViewById(R.id.T1);
         T2 = (TextView) mTecladoRomano.findViewById(R.id.T2);
         T3 = (TextView) mTecladoRomano.findViewById(R.id.T3);
         T4 = (TextView) mTecladoRomano.findViewById(R.id.T4);
         T5 = (TextView) mTecladoRomano.findViewById(R.id.T5);
         T6 = (TextView) mTecladoRomano.findViewById(R.id.T6);
         T7 = (TextView) mTecladoRomano.findViewById(R.id.T7);
         
         ImageButton myButton = (ImageButton) mTecladoRomano.findViewById(R.id.SalirTecladoRomano);
         
         // A new keypad always starts in the normal state, even if the previous one was left in
         // error.
         mdialogotecladoromano.setBackgroundColor(colorGris);
         
         // Closing keeps whatever the main fields show.
         myButton.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
 				mTecladoRomano.dismiss();
 			}
 		});
         
         // The clear key sends its label too; procesarTeclaRomana treats it as a reset only if
         // that label is exactly "CLEAR".
         mClearRomano.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
 				String $dato = mClearRomano.getText().toString();
 				procesarTeclaRomana($dato);
 			}
 		});
         
         T1.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
 				String $dato = T1.getText().toString();
 				procesarTeclaRomana($dato);
 			}
 		});
         
         T2.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
 				String $dato = T2.getText().toString();
 				procesarTeclaRomana($dato);
 			}
 		});
         
         T3.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
 				String $dato = T3.getText().toString();
 				procesarTeclaRomana($dato);
 			}
 		});
         
         T4.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
 				String $dato = T4.getText().toString();
 				procesarTeclaRomana($dato);
 			}
 		});
         
         T5.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
 				String $dato = T5.getText().toString();
 				procesarTeclaRomana($dato);
 			}
 		});
         
         T6.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
 				String $dato = T6.getText().toString();
 				procesarTeclaRomana($dato);
 			}
 		});
         
         T7.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
 				String $dato = T7.getText().toString();
 				procesarTeclaRomana($dato);
 			}
 		});
         
         mTecladoRomano.show();
    	
    }
    
    /**
     * Same setup as tecladoRomano for the decimal keypad, binding TE00 to TE09 so each sends its
     * label to procesarTeclaEntera.
     */
    public void tecladoEntero() {

    	 mSalida = "";
		 mTextView_EntraRomano.setText(""); 
         mTextView_EntraEntero.setText("");
		 
 		mTecladoEntero = new TecladoEntero(this);
 		mdialogotecladoentero = (RelativeLayout) mTecladoEntero.findViewById(R.id.dialogotecladoentero);   
          
         mClearEntero = (TextView) mTecladoEntero.findViewById(R.id.ClearEntero);
         
         TE00 = (TextView) mTecladoEntero.findViewById(R.id.TE00);
         TE01 = (TextView) mTecladoEntero.findViewById(R.id.TE01);
         TE02 = (TextView) mTecladoEntero.findViewById(R.id.TE02);
         TE03 = (TextView) mTecladoEntero.findViewById(R.id.TE03);
         TE04 = (TextView) mTecladoEntero.findViewById(R.id.TE04);
         TE05 = (TextView) mTecladoEntero.findViewById(R.id.TE05);
         TE06 = (TextView) mTecladoEntero.findViewById(R.id.TE06);
         TE07 = (TextView) mTecladoEntero.findViewById(R.id.TE07);
         TE08 = (TextView) mTecladoEntero.findViewById(R.id.TE08);
         TE09 = (TextView) mTecladoEntero.findViewById(R.id.TE09);
         
         mdialogotecladoentero.setBackgroundColor(colorGris);
         
         ImageButton myButton = (ImageButton) mTecladoEntero.findViewById(R.id.SalirTecladoEntero);
         
         myButton.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
 				mTecladoEntero.dismiss();
 			}
 		});
         
         mClearEntero.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
 				String $dato = mClearEntero.getText().toString();
 				procesarTeclaEntera($dato);
 			}
 		});
         
         TE00.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
 				String $dato = TE00.getText().toString();
 				procesarTeclaEntera($dato);
 			}
 		});
         
         TE01.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
 				String $dato = TE01.getText().toString();
 				procesarTeclaEntera($dato);
 			}
 		});
         
         TE02.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
 				String $dato = TE02.getText().toString();
 				procesarTeclaEntera($dato);
 			}
 		});
         
         TE03.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
 				String $dato = TE03.getText().toString();
 				procesarTeclaEntera($dato);
 			}
 		});
         
         TE04.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
 				String $dato = TE04.getText().toString();
 				procesarTeclaEntera($dato);
 			}
 		});
         
         TE05.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
 				String $dato = TE05.getText().toString();
 				procesarTeclaEntera($dato);
 			}
 		});
         
         TE06.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
 				String $dato = TE06.getText().toString();
 				procesarTeclaEntera($dato);
 			}
 		});
         
         TE07.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
 				String $dato = TE07.getText().toString();
 				procesarTeclaEntera($dato);
 			}
 		});
         
         TE08.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
 				String $dato = TE08.getText().toString();
 				procesarTeclaEntera($dato);
 			}
 		});
         
         TE09.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
 				String $dato = TE09.getText().toString();
 				procesarTeclaEntera($dato);
 			}
 		});
        
       mTecladoEntero.show();
    	
    }
    
    /**
     * Either resets the buffer and re-enables the keys on "CLEAR" or appends the key text, then
     * rewrites both fields from the whole buffer.
     */
    public void procesarTeclaRomana(String $dato){
    	mVibrator.vibrate(50);
    	if ($dato.compareTo("CLEAR")==0){
    		mSalida = "";               
            procesarClearRomano();
         } else  
           mSalida = mSalida+ $dato; 
    	
    	   // Past 20 letters the keys are disabled, but the 21st letter is still kept and shown;
    	   // the clear key re-enables them.
    	   if (mSalida.length()>20) errorRomano();   
            
    	   // After a clear the buffer is empty, so the integer field shows "0".
    	   String $entero = convierteRomanoEnEntero(mSalida);
            
            if ($entero.length()>20) errorRomano();
            
            mTextView_EntraRomano.setText(mSalida);
            
            mTextView_EntraEntero.setText($entero);  
    	
    	
    }
    
    /**
     * Appends the key text, converts the decimal buffer to Roman and updates both fields;
     * $temporal keeps the previous buffer so an over-long result can be undone.
     */
    public void procesarTeclaEntera(String $dato) {
    	mVibrator.vibrate(50);
    	String $temporal = mSalida;
    	
    	// After a clear the empty buffer fails to parse, so both fields end up empty.
    	if ($dato.compareTo("CLEAR")==0){
    		procesarClearEntero();
    		mSalida = "";  
	     } else   
	       mSalida = mSalida+ $dato;    
     	
    	       // More than 9 digits disables the keys, though the digit is still converted and
    	       // shown.
    	       if (mSalida.length()>9) errorEntero();
    	      
    	       String $romano = convierteEnteroEnRomano(mSalida);
               
               // Results over 20 letters disable the keys; over 30 the key press is also undone
               // and nothing is redrawn, with the keys left disabled. For example 21000 gives 21
               // M's and is still shown, while 31000 gives 31 and is rolled back.
               if ($romano.length()>20){
                       errorEntero();     
                       if ($romano.length()>30) {  
                           mSalida = $temporal;
                           return;
                       }
                   }
               
               mTextView_EntraEntero.setText(mSalida); 
               
               mTextView_EntraRomano.setText($romano);   
    }
    
    /**
     * Shows the NumeroErroneoR toast, buzzes, tints the decimal keypad with colorRojo and disables
     * TE00 to TE09, so only the clear and close keys still respond; it relies on tecladoEntero
     * having set these fields.
     */
    public void errorEntero(){
    	 Toast toast = Toast.makeText(getApplicationContext(), R.string.NumeroErroneoR, Toast.LENGTH_SHORT);
    	 toast.show();
         mVibrator.vibrate(50);
         mdialogotecladoentero.setBackgroundColor(colorRojo);
         TE00.setClickable(false);
         TE00.setEnabled(false);
         TE01.setClickable(false);
         TE01.setEnabled(false);
         TE02.setClickable(false);
         TE02.setEnabled(false);
         TE03.setClickable(false);
         TE03.setEnabled(false);
         TE04.setClickable(false);
         TE04.setEnabled(false);
         TE05.setClickable(false);
         TE05.setEnabled(false);
         TE06.setClickable(false);
         TE06.setEnabled(false);
         TE07.setClickable(false);
         TE07.setEnabled(false);
         TE08.setClickable(false);
         TE08.setEnabled(false);
         TE09.setClickable(false);
         TE09.setEnabled(false);
       }
       
       /**
        * Roman counterpart of errorEntero, disabling T1 to T7 on the current Roman keypad.
        */
       public void errorRomano(){
    	 Toast toast = Toast.makeText(getApplicationContext(), R.string.NumeroErroneoR, Toast.LENGTH_SHORT);
    	 toast.show();
            mVibrator.vibrate(50);
            mdialogotecladoromano.setBackgroundColor(colorRojo);
            T1.setClickable(false);
            T1.setEnabled(false);
            T2.setClickable(false);
            T2.setEnabled(false);
            T3.setClickable(false);
            T3.setEnabled(false);
            T4.setClickable(false);
            T4.setEnabled(false);
            T5.setClickable(false);
            T5.setEnabled(false);
            T6.setClickable(false);
            T6.setEnabled(false);
            T7.setClickable(false);
            T7.setEnabled(false);
       }
       
       /**
        * Undoes errorEntero: restores colorGris and re-enables every decimal key.
        */
       public void procesarClearEntero(){
    	   mdialogotecladoentero.setBackgroundColor(colorGris);
           TE00.setClickable(true);
           TE00.setEnabled(true);
           TE01.setClickable(true);
           TE01.setEnabled(true);
           TE02.setClickable(true);
           TE02.setEnabled(true);
           TE03.setClickable(true);
           TE03.setEnabled(true);
           TE04.setClickable(true);
           TE04.setEnabled(true);
           TE05.setClickable(true);
           TE05.setEnabled(true);
           TE06.setClickable(true);
           TE06.setEnabled(true);
           TE07.setClickable(true);
           TE07.setEnabled(true);
           TE08.setClickable(true);
           TE08.setEnabled(true);
           TE09.setClickable(true);
           TE09.setEnabled(true);
       }
       
       /**
        * Undoes errorRomano on the current Roman keypad.
        */
       public void procesarClearRomano(){
    	   mdialogotecladoromano.setBackgroundColor(colorGris);  
           T1.setClickable(true);
           T1.setEnabled(true);
           T2.setClickable(true);
           T2.setEnabled(true);
           T3.setClickable(true);
           T3.setEnabled(true);
           T4.setClickable(true);
           T4.setEnabled(true);
           T5.setClickable(true);
           T5.setEnabled(true);
           T6.setClickable(true);
           T6.setEnabled(true);
           T7.setClickable(true);
           T7.setEnabled(true);
       }
    
}
