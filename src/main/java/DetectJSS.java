import java.applet.Applet;
import java.io.File;
import java.net.URL;
import java.util.StringTokenizer;

/**
 * Checks for jss33.jar in an extension directory and the JSS native library on the library path,
 * then calls the page script Proceed() or InstallProduct(url).
 */
public class DetectJSS extends Applet
{
	// La variable m_strUrl contendra la direccion de descarga 
	// del programa que se precisa
	String m_strUrl = new String( "" );

	public void start()
	{
		System.out.println( "Detect Mozilla Jar Start" );

		// A missing FtpURL parameter makes new String(null) throw, so no redirect happens.
		try
		{
			// Obtenemos la direccion de descarga desde la página
			m_strUrl = new String( getParameter( "FtpURL" ) );

			boolean cliente = CheckCliente();

			// si tenemos c la vm y el cliente, vamos a por ello
			if( cliente == true )
			{
				System.out.println( "Going Ahead" );

				// La invocacion y redireccion al URL
				// correspondiente se realiza mediante la siguiente
				// llamada al JavaScript amparador
				URL urlJSS = new URL( "JavaScript:Proceed()" );

				getAppletContext().showDocument( urlJSS, "_self" );
			}
			else
			{
				System.out.println( "JSS3.3 Mozilla Not Found" );

				m_strUrl = m_strUrl.concat( "?error=jss33" ); 


				System.out.println( "Components Needed" );

				// La invocacion y redireccion al URL
				// correspondiente se realiza mediante la siguiente
				// llamada al JavaScript amparador
				URL urlJSS = new URL( "JavaScript:InstallProduct(\"" + m_strUrl + "\");" );

				getAppletContext().showDocument( urlJSS, "_self" );
			}
		}
		catch( Exception exception )
		{
			// Error tratado de la forma mas simple posible....
			System.out.println( exception.toString() );
			exception.printStackTrace();
		}
	}
  

	private boolean CheckCliente()
	{
	    try
	    {
		// Cliente ? 	    
		boolean jss33 = false;
		String ed = System.getProperty("java.ext.dirs");
		String fs = System.getProperty("file.separator");
		String lp = System.getProperty("java.library.path");
		String act = new String();
		String ls;
		boolean win = false;

		// A backslash separator is taken as Windows, where path lists split on ";" and the library
		// is jss3.dll. Elsewhere the split is on ":" and the library is libjss3.so.
		if (fs.equals("\\"))
		{
		    ls = ";";
		    win = true;
		}
		else
		    ls = ":";

		StringTokenizer tokenizer = new StringTokenizer(ed, ls);
		File file;

		while ((tokenizer.hasMoreElements()) && (jss33 == false))
		{
		    act = (String) tokenizer.nextElement() + fs + "jss33.jar";
		    file = new File(act);
		    if (file.exists() == true)
		    {
			jss33 = true;
		    }
		}

		// Si no hay cliente, no hay trato !
		if (!jss33)
		    return (false);

		jss33 = false;
	
		String lib;

		if (win)
		    lib = "jss3.dll";
		else
		    lib = "libjss3.so";
		    
		tokenizer = new StringTokenizer(lp, ls);

		// Returns false once the entries run out, and exits only when an entry holds the library.
		do
		{
		    if (!(tokenizer.hasMoreElements()))
			return (false);

		    act = tokenizer.nextToken() + fs + lib;

		    file = new File(act);
		} while (file.exists() == false);


		return (true);
	    }
	    catch (Exception exception)
	    {
		// Error tratado de la forma mas simple posible....
		System.out.println( exception.toString() );

		// Any failure, such as an unset property, counts as the client being absent.
		return (false);
	    }

	}
}
