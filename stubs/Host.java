/*
 * Stand-in for the program's host, for trying the player on this machine.
 * Serves the folder stubs/www/ on localhost and answers keyword searches from its files.
 * Run from the repository root: java stubs/Host.java [port]
 */

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Host
{
	static File www = new File( "stubs/www" );
	static Vector<String> asked = new Vector<String>();
	static int port;

	public static void main( String[] args ) throws IOException
	{
		port = args.length > 0 ? Integer.parseInt( args[0] ) : 8080;
		HttpServer server = HttpServer.create( new InetSocketAddress( "localhost", port ), 0 );
		server.createContext( "/", Host::serve );
		server.start();
		System.out.println( "serving " + www + " on http://localhost:" + port + "/" );
	}

	static synchronized void serve( HttpExchange ex ) throws IOException
	{
		System.out.println( ex.getRequestMethod() + " " + ex.getRequestURI() );
		String name = ex.getRequestURI().getPath().substring( 1 );
		String query = ex.getRequestURI().getRawQuery();
		File file = new File( www, name );
		byte[] body;

		if( name.equals( "search" ) && query != null && query.startsWith( "keyword=" ) )
		{
			body = search( URLDecoder.decode( query.substring( 8 ), "UTF-8" ) ).getBytes( "UTF-8" );
			ex.getResponseHeaders().set( "Content-Type", "text/plain; charset=UTF-8" );
		}
		else if( file.isFile() )
			body = Files.readAllBytes( file.toPath() );
		else
			body = null;

		ex.sendResponseHeaders( body == null ? 404 : 200, body == null ? -1 : body.length );
		if( body != null )
		{
			OutputStream out = ex.getResponseBody();
			out.write( body );
			out.close();
		}
		ex.close();
	}

	static String search( String keyword ) throws IOException
	{
		String k = keyword.toLowerCase();
		StringBuilder answer = new StringBuilder();
		File[] files = www.listFiles();

		for( File f : files )
		{
			String name = f.getName().toLowerCase();
			if( name.endsWith( ".txt" ) )
			{
				for( String line : Files.readAllLines( f.toPath() ) )
					if( line.toLowerCase().contains( k ) )
						answer.append( "txt:" + line + "\n" );
			}
			else if( name.contains( k ) )
			{
				String url = "http://localhost:" + port + "/" + f.getName();
				if( name.matches( ".*\\.(gif|jpg|png)" ) )
					answer.append( "img:" + url + "\n" );
				else if( name.matches( ".*\\.(au|wav)" ) )
					answer.append( "snd:" + url + "\n" );
			}
		}

		for( int i=0; i<asked.size(); i++ )
			answer.append( "inp:" + asked.elementAt( i ) + "\n" );

		if( !asked.contains( keyword ) )
			asked.addElement( keyword );

		return answer.toString();
	}
}
