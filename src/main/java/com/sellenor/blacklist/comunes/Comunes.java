package com.sellenor.blacklist.comunes;

public class Comunes {
public static String formateaString(String numero){
		
		String cadenaFormateada="";
		for(int x=0; x<numero.length();x++){
			
			 if(numero.charAt(x)!=' ' && numero.charAt(x)!=')' &&  numero.charAt(x)!='('&& numero.charAt(x)!='#'&&
					 numero.charAt(x)!='*'&&numero.charAt(x)!='+' ){
				  cadenaFormateada+=numero.charAt(x);
			  }		
			
		}
		 // Example: "+34 (600) 12#" becomes "3460012". An empty result or "PRIVATENUMBER:" becomes
		 // the literal string "null".
		 if(cadenaFormateada.equals("")|| cadenaFormateada.equals("PRIVATENUMBER:")|| cadenaFormateada.equals(" ")){
			 cadenaFormateada="null";
			 
		 }
		 return cadenaFormateada;
	}

}
