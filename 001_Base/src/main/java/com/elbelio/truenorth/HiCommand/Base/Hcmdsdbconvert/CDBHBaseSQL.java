/*
 * Builds the SQL for moving data into HiRDB from rows of the two metadata tables. Callers first
 * pass rows of TNB_ClassMetaInfo and TNB_PropertyMetaInfo as String arrays through setClassMeta
 * and setPropertyMeta. createSelectSQL then fills one CDBSQLBox with select statements for both
 * metadata tables and for every class not flagged "true". createCreateTableSQL fills a second box
 * with one create table statement per eligible class, with columns ordered by sort number. Each
 * create method throws IllegalDataException if a list it needs was never filled, and the results
 * are read back through getSelectSQL and getCreateTableSQL.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdbconvert;

import com.elbelio.truenorth.HiCommand.Base.Common.HcmdsNumberAscendComparator;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HcmdsIBtoHiRDB;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

/** class CDBHBaseSQL
 * 
 *  TNB_ClassMetaInfo/TNB_PropertyMetaInfoを元に
 *  テーブル作成SQLとデータ取り出しSQLを作成する。
 */
public class CDBHBaseSQL
{
	protected static final String	className		=	"CDBHBaseSQL";
	CDBLogger			_cdbLog			=	new CDBLogger(className);

	/**
	 * Both metadata lists are created on the first matching set call; a null list means no row was
	 * ever stored, and the check methods reject that.
	 */
	LinkedList			_TNBClassMeta		=	null;
	LinkedList			_TNBPropertyMeta	=	null;
	/**
	 * Filled only by createCreateTableSQL, which keys each statement by class name; _selectSQLs is
	 * built from the constructor's sql argument.
	 */
	CDBSQLBox			_createTableSQLs	=	new CDBSQLBox();	// DB作成SQL
	CDBSQLBox			_selectSQLs			=	null;				// データ取り出しSQL
	String				_RDArea				=	null;				// RDエリア

	protected final static String	ER					=	"ER  ";
	protected final static String	TNB_CLASS_META_TABLE	=	"TNB_ClassMetaInfo";
	protected final static String	TNB_PROP_META_TABLE		=	"TNB_PropertyMetaInfo";
	
	// SELECTの最大文字数
	final int			MAX_SELECT_LENGTH	=	265;


	/**
	 * データ取り出しSQL格納先を生成.
	 * @param sql String
	 * @exception IllegalDataException
	 */
	public CDBHBaseSQL( String sql ) throws IllegalDataException
	{
		_cdbLog.putStart("CDBHBaseSQL", "KAPM06201-I");

		_selectSQLs		=	new CDBSQLBox( sql );

		_cdbLog.putEnd("CDBHBaseSQL", "KAPM06202-I");
	}


	/**
	 * RDエリアも設定
	 * @param sql String
	 * @param rdarea String
	 * @exception IllegalDataException
	 */
	public CDBHBaseSQL( String sql, String rdarea ) throws IllegalDataException
	{
		// Delegates to the one-argument constructor, so the select box exists before the RD area
		// is stored.
		this( sql );
		_cdbLog.putStart("CDBHBaseSQL", "KAPM06201-I");

		_RDArea		=	rdarea;

		_cdbLog.putEnd("CDBHBaseSQL", "KAPM06202-I");
	}

	/**
	 * テーブル命令(create table〜)を作成
	 */
	protected void createCreateTableSQL() throws IllegalDataException
	{
		_cdbLog.putStart("createCreateTableSQL", "KAPM06201-I");

		// Both lists must have been filled; otherwise IllegalDataException is thrown before any
		// statement is built.
		this.checkTNBClassMetaIsNull();
		this.checkTNBPropertyMetaIsNull();

		String			cn			=	"";	// クラス名
		String			pn			=	"";	// プロパティ名
		String			ty			=	"";	// タイプ
		String			le			=	"";	// 長さ
		String			dm			=	"";	// DBデータタイプ
		String			dd			=	"";	// DBデータ項目名
		Iterator 		cl			=	_TNBClassMeta.iterator();
		Iterator 		pr;
		StringBuffer	createTable;
		StringBuffer	propertyName;

		// プロパティをソートNO順に並べるためのTreeMap
		HcmdsNumberAscendComparator comp;
		TreeMap			propertyMap;

		while ( cl.hasNext() )
		{
			String[]	cs	=	(String[])cl.next();

			// Here a class row is identified by element 0, whereas createSelectSQL takes the table
			// name from element 6.
			cn	=	cs[0];

			// CIM_, HBase_, HSSO_, TNB_で始まるクラスは対象外
			if ( !isCreateTable( cn ) )
			{
				_cdbLog.put("createCreateTableSQL", "KAPM06208-W", new String[]{ cn } );
				continue;
			}
			_cdbLog.put("createCreateTableSQL", "KAPM06209-I", new String[]{ cn } );

			// The whole property list is rescanned for every class, so the work grows with the
			// number of classes times the number of property rows.
			pr		=	_TNBPropertyMeta.iterator();

			comp	=	new HcmdsNumberAscendComparator();
			// A new TreeMap for each class keeps only that class's columns, ordered by sort
			// number. If two rows have sort numbers the comparator treats as equal, only the later
			// row is kept.
			propertyMap		=	new TreeMap( comp );

			while ( pr.hasNext() )
			{
				String[]	ps	=	(String[])pr.next();
				if ( ps[0].equals( cn ) )
				{
					// Element 8 holds the sort number, and elements 1 to 3 are read below as
					// property name, type and length.
					pn	=	ps[8]; 		//	ソートNo
					propertyMap.put( pn, ps );
					_cdbLog.put("createCreateTableSQL", "KAPM06210-I", new String[]{ ps[0], pn } );
				}
				else
				{
					continue;
				}
			}

			// テーブル作成命令(create table〜)
			createTable	=	new StringBuffer();

			_cdbLog.put("createCreateTableSQL", "KAPM06211-I", new String[]{ cn } );

/* ************************************************************************ */
/*																			*/
/*					表定義文字列を作成										*/	
/*																			*/
/* ************************************************************************ */

			//	ソート順に並んだカラムリスト
			Iterator		property		=	propertyMap.entrySet().iterator();
			propertyName	=	new StringBuffer();
			String[]		s;

			while ( property.hasNext() )
			{
				s	=	(String[])((Map.Entry)property.next()).getValue();
				pn	=	s[1];
				ty	=	s[2];
				le	=	s[3];
				// 長さが数値でなければNumberFormatException
				new Integer(le).intValue();
				
				// Column name and SQL type come from HcmdsIBtoHiRDB, and each column is appended
				// as a quoted name, a type and a trailing comma.
				dd	=	HcmdsIBtoHiRDB.changeTableName(pn);
				dm	=	HcmdsIBtoHiRDB.changeDataType(ty, le);
																								 
				_cdbLog.put("createCreateTableSQL", "KAPM06212-I", new String[]{ pn, ty, le, dd, dm } );

				propertyName.append("\"")
					.append(dd)
					.append("\" ")
					.append(dm)
					.append(",");
			}

			// An empty buffer means the class has no property rows, and that aborts the whole
			// build with IllegalDataException.
			int lPos	=	propertyName.length();
			if ( lPos < 1 )
			{
				String[] arg	=	new String[]{ new Integer(lPos).toString() };
				_cdbLog.putException("createCreateTableSQL", "KAPM06242-E", arg);
				throw new IllegalDataException( _cdbLog.getMessageWithID("KAPM06242-E", arg) );
			}
			// Turns the last comma into the closing parenthesis, so for columns A and B the text
			// ends in B's type followed by ")" instead of ",".
			propertyName.replace(lPos - 1, lPos, ")");

			// The resulting form is create table "T"("A" t1,"B" t2) IN <RD area> Segment Reuse 1,
			// where the table name is converted the same way as the column names.
			createTable	.append("create table ")
						.append("\"")
						.append(HcmdsIBtoHiRDB.changeTableName(cn))
						.append("\"")
						.append("(")
						.append(propertyName.toString())
						.append(" IN ")
						.append(_RDArea)
						.append(" ")
						.append("Segment Reuse 1");

			_cdbLog.put("createCreateTableSQL", "KAPM06213-I", new String[]{ cn, createTable.toString() } );

			// テーブル作成命令をCDBSQLBoxへ格納
			_createTableSQLs.setSQL( createTable.toString(), cn );
		}

		_cdbLog.putEnd("createCreateTableSQL", "KAPM06202-I");
	}

	/**
	 * SELECT命令(select * from TABLE_NAME)作成.
	 * @exception IllegalDataException
	 */
	protected void createSelectSQL() throws IllegalDataException
	{
		_cdbLog.putStart("createSelectSQL", "KAPM06201-I");

		this.checkTNBClassMetaIsNull();

		String				cn		=	"";	// テーブル名
		String				fn		=	"";	// "true"なら対象外
		Iterator			cl		=	_TNBClassMeta.iterator();
		String				selDir	=	"";	// SELECT文

		// TNB_ClassMetaInfo,TNB_PropertyMetaInfoの読み込み
		selDir	=	createSelectQuery( CDBConst.TNB_ClassMeta );
		_selectSQLs.setSQL( selDir, CDBConst.TNB_ClassMeta );

		selDir	=	createSelectQuery( CDBConst.TNB_PropMeta );
		_selectSQLs.setSQL( selDir, CDBConst.TNB_PropMeta );

		while ( cl.hasNext() )
		{
			String[]	cs	=	(String[])cl.next();
			cn			=	cs[6];

			// Only an element 3 exactly equal to "true" excludes the class; any other value,
			// including "TRUE", keeps it.
			fn			=	cs[3];
			_cdbLog.put("createSelectSQL", "KAPM06204-I", new String[]{ cn } );

			if ( fn.equals("true") )
			{
				_cdbLog.put("createSelectSQL", "KAPM06254-W", new String[]{ cn } );
				continue;
			}

			// select文字列作成
			selDir	=	createSelectQuery( cn );
			_cdbLog.put("createSelectSQL", "KAPM06205-I", new String[]{ cn, selDir } );

			// SELECT命令をCDBSQLBoxへ格納
			_selectSQLs.setSQL( selDir, cn );
		}
		
		_cdbLog.putEnd("createSelectSQL", "KAPM06202-I");
	}

	/**
	 * テーブル定義を取得.
	 * @return CDBSQLBox
	 */
	public CDBSQLBox getCreateTableSQL()
	{
		_cdbLog.putStart("getCreateTableSQL", "KAPM06201-I");
		_cdbLog.putEnd("getCreateTableSQL", "KAPM06202-I");
		return this._createTableSQLs;
	}

	/**
	 * Select定義を取得.
	 * @return CDBSQLBox
	 */
	public CDBSQLBox getSelectSQL()
	{
		_cdbLog.putStart("getSelectSQL", "KAPM06201-I");
		_cdbLog.putEnd("getSelectSQL", "KAPM06202-I");
		return this._selectSQLs;
	}

	/**
  	 * TNB_ClassMeta格納.
	 * @param className 
	 */
	public void setClassMeta( String[] className )
	{
		_cdbLog.putStart("setClassMeta", "KAPM06201-I");

		if ( this._TNBClassMeta == null )	this._TNBClassMeta		=	new LinkedList();
		_TNBClassMeta.add( className );

		_cdbLog.putEnd("setClassMeta", "KAPM06202-I");
	}

	/**
  	 * TNB_PropertyMeta格納.
  	 * @param property 
	 */
	public void setPropertyMeta( String[] property )
	{
		_cdbLog.putStart("setPropertyMeta", "KAPM06201-I");

		if (	this._TNBPropertyMeta == null )	this._TNBPropertyMeta	=	new LinkedList();
		_TNBPropertyMeta.add( property );

		_cdbLog.putEnd("setPropertyMeta", "KAPM06202-I");
	}

	/**
	* 作成するテーブルかどうかを判断(CIM_, HBase_, HSSO_, TNB_で始まるものは作成しない)
	* @param str [String]
	*/
	protected boolean isCreateTable( String str )
	{
		_cdbLog.putStart("isCreateTable", "KAPM06201-I");

		// The prefix match is case-sensitive and returns at the first hit: "HBase_User" gives
		// false, while "hbase_User" gives true.
		final String[] cim	=	{	"CIM_",
									"HBase_",
									"HSSO_",
									"TNB_",
								};

		HashMap	hash		=	null;
		Object	obj			=	null;

		hash	=	new HashMap();
		hash.put( new Integer( 0 ).toString(), cim[0] );
		hash.put( new Integer( 1 ).toString(), cim[1] );
		hash.put( new Integer( 2 ).toString(), cim[2] );
		hash.put( new Integer( 3 ).toString(), cim[3] );

		for ( int i = 0 ; i < cim.length ; i++ )
		{
			obj	=	hash.get( new Integer(i).toString() );

			if ( str.startsWith( (String)obj ) )
			{
				_cdbLog.putEnd("isCreateTable", "KAPM06202-I");
				return false;
			}
		}

		_cdbLog.putEnd("isCreateTable", "KAPM06202-I");
		return true;
	}

	/**
	 * TNBClassMetaのリスト情報を取得.
	 * @return LinkedList
	 * @exception IllegalDataException
	 */
	public LinkedList getTNBClassMeta() throws IllegalDataException
	{
		_cdbLog.putStart("getTNBClassMeta", "KAPM06201-I");

		checkTNBClassMetaIsNull();

		_cdbLog.putEnd("getTNBClassMeta", "KAPM06202-I");
		// Returns the stored list itself, so changes made by the caller affect later create calls.
		return (LinkedList)this._TNBClassMeta;
	}

	/**
	 * TNBPropertyMetaのリスト取得.
	 * @return LinkedList
	 * @exception IllegalDataException
	 */
	public LinkedList getTNBPropertyMeta() throws IllegalDataException
	{
		_cdbLog.putStart("getTNBPropertyMeta", "KAPM06201-I");

		checkTNBPropertyMetaIsNull();

		_cdbLog.putEnd("getTNBPropertyMeta", "KAPM06202-I");
		return (LinkedList)this._TNBPropertyMeta;
	}

	/**
	 * TNBClassMetaがヌルかどうか判定
	 * @exception IllegalDataException
	 */
	protected void checkTNBClassMetaIsNull() throws IllegalDataException
	{
		// 格納先変数がヌル
		if ( this._TNBClassMeta == null )
		{
			_cdbLog.put("checkTNBClassMetaIsNull", ER, "KAPM06203-E", null );
			throw new IllegalDataException( _cdbLog.getMessageWithID("KAPM06203-E") );
		}
	}

	/**
	 * TNBPropertyMetaが読み込み出来ているか判定
	 * @exception IllegalDataException
	 */
	protected void checkTNBPropertyMetaIsNull() throws IllegalDataException
	{
		if ( this._TNBPropertyMeta == null )
		{
			_cdbLog.put("checkTNBPropertyMetaIsNull", ER, "KAPM06207-E", null );
			throw new IllegalDataException( _cdbLog.getMessageWithID("KAPM06207-E") );
		}
	}

	/**
	 * SQL文字列作成
	 * @param className [String]
	 */
	protected String createSelectQuery( String className )
	{
		// Produces select * from "name" with the name quoted exactly as given, without the
		// table-name conversion used for create table.
		final String	spl			=	" ";
		final String	quotes		=	"\"";
		StringBuffer	buf			=	new StringBuffer(this.MAX_SELECT_LENGTH);
		final String	_select		=	"select";
		final String	_from		=	"from";
		final String	_asterisk	=	"*";

		buf.append( _select )
			.append( spl )
			.append( _asterisk )
			.append( spl )
			.append( _from)
			.append( spl )
			.append( quotes )
			.append( className )
			.append( quotes );

		return buf.toString();
	}
}
