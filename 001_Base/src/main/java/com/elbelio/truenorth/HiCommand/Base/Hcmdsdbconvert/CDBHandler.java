/*
 * SAX callback handler that reads a converter definition document and passes each table's SQL
 * text, keyed by table name, to the CDBSQLBox it was built with. startElement pushes each accepted
 * element name onto _currentTag and records its attributes. characters checks the top of that
 * stack to decide whether text is query text or a column name. endElement completes the query and
 * table values and pops the stack. An element outside the accepted set, or an application name
 * other than the two accepted ones, stops parsing with a SAXException.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdbconvert;

import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

class CDBHandler extends DefaultHandler
{
	private static final String CLASS_NAME		= "CDBHandler";

	/**
	 * One logger shared by all handler instances.
	 */
	private static CDBLogger _log = new CDBLogger( CLASS_NAME );

	private static final String TAG_CONVERTER = "HcmdsConverter";
	private static final String TAG_APPLICATION = "Application";
	private static final String ATT_NAME = "name";
	private static final String TAG_TABLE = "Table";
	private static final String TAG_SEARCH = "Search";
	private static final String ATT_TYPE = "type";
	private static final String TAG_QUERY = "Query";
	private static final String TAG_COLUMN = "Column";
	private static final String ATT_NUMBER = "number";
	private static final String TAG_NAME = "NAME";
	/**
	 * Initial capacity of each query buffer; StringBuffer grows past it as needed.
	 */
	private static final int CAPACITY = 64;

	/**
	 * Set from the Application element's name attribute and returned by getPPName; it stays set
	 * after parsing ends.
	 */
	private String _applicationName = null;

	/**
	 * The current table name and its finished query are held here until the Table end tag hands
	 * them to _selectSQLs, after which both are reset to null.
	 */
	private String _tableName = null;

	private String _searchType = null;

	private String _query = null;

	/**
	 * Non-null only between a Query start tag and its end tag; characters appends to it because a
	 * parser may deliver one element's text in several chunks.
	 */
	private StringBuffer _buf = null;

	private int _columnNumber = 0;

	private Vector	_columnNames = null;

	/**
	 * Stack of open element names; its top tells characters where incoming text belongs.
	 */
	private Stack _currentTag = null;

	private CDBSQLBox _selectSQLs = null;

	private String _separator = null;

	CDBHandler( CDBSQLBox sel ){
		_selectSQLs = sel;
	}

	/**
	 * The collections are created here, so each parse starts with an empty stack and an empty name
	 * list.
	 */
	public void startDocument(){
		final String method = "startDocument";
		_log.putStart( method, "KAPM06201-I");

		_columnNames = new Vector();
		_currentTag = new Stack();

		_separator = System.getProperty( "line.separator" );

		_log.putEnd( method,"KAPM06202-I");
	}

	public void endDocument(){
		final String method = "endDocument";
		_log.putStart( method, "KAPM06201-I" );
		_log.putEnd( method,"KAPM06202-I" );
	}

	public void startElement( String uri, String localName, String qName, Attributes attr ) throws SAXException{
		final String method = "startElement";
		_log.putStart( method, "KAPM06201-I" );

		if( qName.equals( TAG_CONVERTER ) ){

			_currentTag.push( TAG_CONVERTER );
			String[] arg1 = { TAG_CONVERTER, "none" };
			_log.put( method, "KAPM06233-I", arg1 );

		}
		else if( qName.equals( TAG_APPLICATION ) ){

			_currentTag.push( TAG_APPLICATION );
			_applicationName = attr.getValue( ATT_NAME );
			String[] arg2 = { TAG_APPLICATION, _applicationName };
			_log.put( method, "KAPM06233-I", arg2 );

			// Only DeviceManager and TuningManager are accepted; any other value aborts the parse
			// with KAPM06253-E.
			if( !_applicationName.equals( "DeviceManager" ) &&
				!_applicationName.equals( "TuningManager" ) ){
				String[] arg = { _applicationName };
				_log.putException( method, "KAPM06253-E", arg );
				throw new SAXException( _log.getMessage( "KAPM06253-E", arg ) );
			}

		}
		else if( qName.equals( TAG_TABLE ) ){

			_currentTag.push( TAG_TABLE );
			_tableName = attr.getValue( ATT_NAME );

			String tmp = _tableName.trim();

			// An empty or whitespace-only name, such as "  ", which trims to "", is rejected with
			// KAPM06234-E.
			if (_tableName == null || _tableName.equals("") || tmp.equals("")){
				_log.putException( method, "KAPM06234-E" );
				throw new SAXException( _log.getMessage( "KAPM06234-E" ) );
			}
			String[] arg2 = { ATT_NAME, _tableName };
			_log.put( method, "KAPM06233-I", arg2 );

		}
		else if( qName.equals( TAG_SEARCH ) ){

			_currentTag.push( TAG_SEARCH );

			_searchType = attr.getValue( ATT_TYPE );
			String[] arg2 = { TAG_SEARCH, _searchType };
			_log.put( method, "KAPM06233-I", arg2 );

		}
		else if( qName.equals( TAG_QUERY ) ){

			_currentTag.push( TAG_QUERY );
			// Each Query gets a fresh buffer, so text from an earlier query is not carried over.
			_buf = new StringBuffer( CAPACITY );
			String[] arg3 = { TAG_QUERY, "none"};
			_log.put ( method, "KAPM06233-I", arg3 );

		}
		else if( qName.equals( TAG_COLUMN ) ){

			_currentTag.push( TAG_COLUMN );
			String wk1 = attr.getValue( ATT_NUMBER );
			// The number attribute must be a decimal integer; Integer.parseInt throws
			// NumberFormatException otherwise.
			_columnNumber = Integer.parseInt( wk1 );
			String[] arg4 = { TAG_COLUMN, wk1 };
			_log.put( method, "KAPM06233-I", arg4 );

		}
		else if( qName.equals( TAG_NAME ) ){

			_currentTag.push( TAG_NAME );

		}
		else{
			// Any other element name ends the parse, so every element in the input must be one of
			// the seven names above.
			String[] arg5 = { qName };
			_log.putException( method, "KAPM06235-E", arg5 );
			throw new SAXException( _log.getMessage( "KAPM06235-E", arg5 ) );

		}

		_log.putEnd( method,"KAPM06202-I");
	}

	public void endElement( String uri, String localName, String qName ){
		final String method = "endElement";
		_log.putStart( method, "KAPM06201-I" );

		if( qName.equals( TAG_TABLE ) ){


			// At the Table end tag, the table's completed query is stored under the table's name,
			// and both fields are then cleared for the next table.
			_selectSQLs.setSQL( _query, _tableName );
			String[] arg6 = { _tableName, _query };
			_log.put( method, "KAPM06213-I", arg6 );

			_query = null;
			_tableName = null;

		}
		else if( qName.equals( TAG_COLUMN ) ){

			// Column names collected from NAME text are discarded when their Column element
			// closes.
			_columnNames.clear();
			String[] arg7 = { TAG_COLUMN };
			_log.put( method, "KAPM06236-I", arg7 );

		}
		else if( qName.equals( TAG_QUERY ) ){

			// The joined chunks are trimmed, which removes the whitespace the document's
			// indentation adds around the SQL.
			_query = _buf.toString().trim();
			String[] arg8 = { TAG_QUERY, _query };
			_log.put( method, "KAPM06233-I", arg8 );
			_buf = null;

		}

		// A pop happens for every end tag, matching the push made for each accepted start tag.
		if( !_currentTag.empty() ){
			_currentTag.pop();
			_log.put( method, "KAPM06237-I" );
		}


		_log.putEnd( method,"KAPM06202-I");
	}

	public void characters( char ch[], int start, int length ) throws SAXException{
		final String method = "characters";
		_log.putStart( method, "KAPM06201-I" );

		try{

			// Text is routed by the innermost open element; text inside any other element, such as
			// whitespace between tags, is ignored.
			if( length>0 && !_currentTag.empty() ){
				String target = (String)_currentTag.peek();
				String p = new String( ch, start, length );
				if( target.equals( TAG_QUERY ) ){

					_buf.append( p );
					String[] arg10 = { "_buf", _buf.toString(), new Integer( start ).toString(), new Integer( length ).toString() };
					_log.put( method, "KAPM06238-I", arg10 );

				}

				else if( target.equals( TAG_NAME ) ){


					String column = new String( ch, start, length );
					_columnNames.add( column );
					String[] arg11 = { "column", column, new Integer( start ).toString(), new Integer( length ).toString() };
					_log.put( method, "KAPM06238-I", arg11 );

				}

			}
		}
		catch( IndexOutOfBoundsException e ){
			// Failures while copying or appending the characters are turned into a SAXException,
			// so the parse stops.
			_log.putException( method, "KAPM06249-E", e );
			throw new SAXException( _log.getMessage( "KAPM06249-E" ) );

		}
		catch( NullPointerException e ){
			_log.putException( method, "KAPM06249-E", e );
			throw new SAXException( _log.getMessage( "KAPM06249-E" ) );

		}
		finally{
			_log.putEnd( method,"KAPM06202-I");
		}

	}

	public void ignorableWhitespace( char[] ch, int start, int length ) throws SAXException{
		final String method = "ignorableWhitespace";
		_log.putStart( method, "KAPM06201-I" );


		_log.putEnd( method,"KAPM06202-I");

	}

	public void error( SAXParseException e ) throws SAXException{
		// Recoverable errors, which include validation failures from the validating parser, are
		// rethrown, so an invalid document fails the parse.
		_log.putException("error", "KAPM06239-E");
		throw e;
	}

	public void warning( SAXParseException e ){
		// Warnings are only logged, and parsing continues.
		_log.putException( "warning", "KAPM06240-W", e );
	}

	public void fatalError( SAXParseException e ) throws SAXException{
		_log.putException( "fatalError", "KAPM06241-E" );
		throw e;
	}

	/**
	 * Returns null until an Application element has been parsed.
	 */
	public String getPPName(){
		return _applicationName;
	}

}
