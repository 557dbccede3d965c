/*
 * Parses a converter definition file with a validating SAX parser and keeps the table-to-SQL
 * mapping that parse produces. The constructor builds a CDBSQLBox for the given SQL directory and
 * parses at once, so a constructed object already holds the result. Parse failures surface as
 * IllegalDataException.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdbconvert;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.SequenceInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;


public class CDBHiCommandSQL{

	private static final String CLASS_NAME = "CDBHiCommandSQL";


	private static CDBLogger _log = new CDBLogger( CLASS_NAME );


	private CDBSQLBox _selectSQLs = null;

	private String _XML = null;

	private CDBHandler _handler = null;

	private static String dtdDocS = "<?xml version=\"1.0\" encoding=\"ascii\"?>\n" +
									"<!DOCTYPE HcmdsConverter SYSTEM \"file:///";
	private static String dtdDocE = "/conf/hcmdsdbconvert.dtd\">\n";

	CDBHiCommandSQL( String xml, String sqlDir ) throws IllegalDataException, Exception{
		_XML = xml;
		_selectSQLs = new CDBSQLBox( sqlDir );
		createSelectSQL();
	}

	private void createSelectSQL() throws IllegalDataException, Exception{
		final String method = "createSelectSQL";
		_log.putStart( method, "KAPM06201-I" );

		try{

			String wk = System.getProperty( "hcmds.home" );
			String DOCTYPE = dtdDocS + wk + dtdDocE;
			FileInputStream  inXMLFile = new FileInputStream( _XML );

			ByteArrayInputStream baistream = null;
			baistream = new ByteArrayInputStream( DOCTYPE.getBytes("UTF-8") );

			// The two streams are read back to back, so the parser sees the header first and then
			// the file bytes.
			SequenceInputStream seqistream = new SequenceInputStream( baistream, inXMLFile );

			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setValidating( true );
			SAXParser parser = factory.newSAXParser();

			_handler = new CDBHandler( _selectSQLs );

			parser.parse( seqistream, _handler );

		}
		catch( SAXException e ){
			// SAX failures, including those thrown by CDBHandler, become an IllegalDataException
			// carrying the parser message.
			String[] arg = { e.getMessage() };
			_log.putException( method, "KAPM06243-E", arg, e );
			throw new IllegalDataException( _log.getMessageWithID( "KAPM06243-E", arg ) );

		}
		catch( Exception e ){
			throw e;

		}
		finally{
			_log.putEnd( method,"KAPM06202-I");
		}

	}

	public CDBSQLBox getSelectSQLs(){
		return _selectSQLs;
	}

	public String getPPName(){
		// Delegates to the handler created during parsing.
		return _handler.getPPName();
	}


}
