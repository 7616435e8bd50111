// Stands in for the web browser and its Java Plug-in, the applets' host,
// which doesn't run here: it passes the page's params, lets the applet
// build its JavaScript: URLs, starts it, and prints what the page would run.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings( "removal" )
public class JavaPlugin
{
	// Uso: JavaPlugin APPLET name=value...
	public static void main( String[] args ) throws Exception
	{
		Map<String, String> params = new HashMap<>();

		for( int i = 1; i < args.length; i++ )
		{
			String[] param = args[i].split( "=", 2 );

			// El JRE del plug-in tenia java.ext.dirs y java.library.path
			if( param[0].startsWith( "java." ) )
				System.setProperty( param[0], param[1] );
			else
				params.put( param[0], param[1] );
		}

		// El plug-in sabia de las URL JavaScript:
		URL.setURLStreamHandlerFactory( protocol -> protocol.equals( "javascript" ) ? new URLStreamHandler()
		{
			protected URLConnection openConnection( URL url )
			{
				throw new UnsupportedOperationException( "no page here" );
			}
		} : null );

		// La pagina: sus param y showDocument
		InvocationHandler page = ( proxy, method, margs ) ->
		{
			switch( method.getName() )
			{
				case "getParameter": return params.get( margs[0] );
				case "getAppletContext": return proxy;
				// The one-argument showDocument throws here on margs[1], unlike the plug-in, which
				// shows the URL in the current frame.
				case "showDocument": System.out.println( margs[1] + " " + margs[0] );
			}
			return null;
		};

		Applet applet = (Applet) Class.forName( args[0] ).getDeclaredConstructor().newInstance();
		applet.setStub( (AppletStub) Proxy.newProxyInstance( JavaPlugin.class.getClassLoader(), new Class<?>[] { AppletStub.class, AppletContext.class }, page ) );
		applet.init();
		applet.start();
	}
}
