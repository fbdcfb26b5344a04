/*
 * Gives the screens one place to count, query, insert and delete ORMLite rows for the Vin and Shop
 * models. The constructor gets the shared helper from OpenHelperManager and fills daoMap from
 * getDataDaos with those two classes. Each query, count, insert and delete method then looks up
 * its DAO in that map, builds a QueryBuilder where clause and runs it. SQL errors are printed, not
 * thrown, and come back as a zero count, a null list or false. releaseHelper should be called when
 * the manager is no longer needed, because the constructor acquired the helper.
 */
package com.priritec.or.vinscan.manager;

import android.content.Context;

import com.priritec.or.vinscan.model.BaseModel;
import com.priritec.or.vinscan.model.Shop;
import com.priritec.or.vinscan.model.Vin;
import com.priritec.or.vinscan.util.AppUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Wraps the ORMLite DAOs for Vin and Shop, chosen per call by the whichDao key. insert and delete
 * look the DAO up by the model's getClass().getName(), so callers must pass that same string as
 * whichDao.
 */
public class DatabaseManager
{
	/**
	 * Filled once by the constructor; if getDataDaos throws, it stays null.
	 */
	private HashMap<String, Dao<BaseModel,Integer>> daoMap = null;
	private DataHelper dataHelper = null;
	
	public DatabaseManager( Context context )
	{
		// OpenHelperManager counts each getHelper call, so this acquisition is balanced by
		// releaseHelper.
		dataHelper = OpenHelperManager.getHelper(context, DataHelper.class);
		try
		{
			List<Class<? extends BaseModel>> daoList = new ArrayList<Class<? extends BaseModel>>();
			daoList.add(Vin.class);
			daoList.add(Shop.class);
			daoMap = dataHelper.getDataDaos(daoList);
		}
		catch ( SQLException sqe )
		{
			sqe.printStackTrace();
		}
	}
	
	
	public long countRecords( String whichDao )
	{
		long count = 0;
		
		try
		{
			// setCountOf(true) turns the prepared query into a row count, and countOf returns that
			// number. If an SQLException is thrown, count stays 0. An unknown whichDao makes get
			// return null, and the resulting NullPointerException is not caught here.
			QueryBuilder<BaseModel, Integer> qb = daoMap.get(whichDao).queryBuilder();
			qb.setCountOf(true);
			PreparedQuery<BaseModel> query = qb.prepare();
			count = daoMap.get(whichDao).countOf(query);
		}
		catch( SQLException sqe )
		{
			sqe.printStackTrace();
		}
		
		return count;
	}
	
	
	
	public List<BaseModel> queryBetween( String whichDao, String firstTag, Object firstValue, String secondTag, int daysAgo, String orderTag, boolean ascOrder )
	{
		// rows matching firstTag whose secondTag time lies between daysAgo days back and now
		List<BaseModel> results = null;
		QueryBuilder<BaseModel, Integer> qb = daoMap.get(whichDao).queryBuilder();
		
		try
		{
			// The three conditions are ANDed. Both bounds are inclusive, and the upper bound is
			// System.currentTimeMillis, so secondTag must hold epoch milliseconds to compare
			// correctly.
			Where<BaseModel,Integer> where = qb.where();
			where.eq(firstTag, firstValue);
			where.and().ge(secondTag, AppUtils.startMillisDaysAgo(daysAgo));
			where.and().le(secondTag, System.currentTimeMillis());
			// A null or empty orderTag leaves rows in whatever order the database returns them.
			if ( orderTag != null && !"".equals(orderTag))
			{
				qb.orderBy(orderTag, ascOrder);
			}
			
			// On SQLException the method returns null, not an empty list, so callers must check
			// for null.
			results = qb.query();
			
		}
		catch( SQLException sqe )
		{
			sqe.printStackTrace();
		}
		
		return results;
	}
	
	public List<BaseModel> queryByField( String whichDao, String tag, Object value, String orderTag, boolean ascOrder )
	{
		List<BaseModel> results = null;
		// This catch takes Exception rather than just SQLException, so an unknown whichDao also
		// ends in a null result instead of a crash.
		try
		{
			QueryBuilder<BaseModel, Integer> qb = daoMap.get(whichDao).queryBuilder();
			qb.where().eq(tag, value);
			if ( orderTag != null && !"".equals(orderTag))
			{
				qb.orderBy(orderTag, ascOrder);
			}
			results = qb.query();
		}
		catch( Exception sqe )
		{
			sqe.printStackTrace();
		}
		
		return results;
	}
	
	
	public List<BaseModel> queryAll( String whichDao, String orderTag, boolean ascOrder )
	{
		QueryBuilder<BaseModel, Integer> qb = daoMap.get(whichDao).queryBuilder();
		List<BaseModel> qbList = null;
		
		try
		{
			if ( orderTag != null && !orderTag.equals("") )
			{
				qb.orderBy(orderTag, ascOrder);
			}
		
			// With no where clause, this returns every row of the table.
			qbList = qb.query();
		}
		catch ( SQLException sqe )
		{
			sqe.printStackTrace();
		}
		
		return qbList;		
	}
	
	
	public List<BaseModel> queryByFields( String whichDao, String[] tags, String[] values, String orderTag, boolean ascOrder )
	{
		List<BaseModel> results = null;
		try
		{
			QueryBuilder<BaseModel, Integer> qb = daoMap.get(whichDao).queryBuilder();
			Where<BaseModel, Integer> where = qb.where();
			// tags and values are paired by index. The first pair opens the clause and each later
			// pair is ANDed. For example, tags {a, b} with values {x, y} gives a = x AND b = y. If
			// values is shorter than tags, the out-of-bounds exception is caught and null is
			// returned.
			for ( int i = 0; i < tags.length; i++ )
			{
				if ( i == 0 )
				{
					where.eq(tags[i], values[i]);
				}
				else
				{
					where.and().eq(tags[i], values[i]);
				}
			}

			if ( orderTag != null && !"".equals(orderTag))
			{
				qb.orderBy(orderTag, ascOrder);
			}
			
			// A successful query returns from here, so results is only returned, still null, after
			// a failure.
			return qb.query();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		return results;
	}
	

	
	public void releaseHelper(  )
	{
		// The null check keeps a second call from releasing the helper twice. daoMap still holds
		// its DAOs after release.
		if ( dataHelper != null )
		{
			OpenHelperManager.releaseHelper();
			dataHelper = null;
		}
	}
	
	public void deleteOlderThan( String whichDao, String tag, long days )
	{
		QueryBuilder<BaseModel, Integer> qb = daoMap.get(whichDao).queryBuilder();
		List<BaseModel> aList = null;
		
		try {
			Where<BaseModel,Integer> where = qb.where();
			where.le(tag, System.currentTimeMillis() - days );
			aList = qb.query();
			if ( aList != null )
			{
				// Each row is deleted with its own call. If one delete throws, the rows deleted
				// before it stay deleted.
				for ( int i = 0; i < aList.size(); i++ )
				{
					daoMap.get(whichDao).delete(aList.get(i));
				}
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	public boolean insert( BaseModel model )
	{
		try
		{
			// The key is the model's fully qualified class name. create returns the number of rows
			// inserted, and only exactly 1 counts as success.
			int res = daoMap.get(model.getClass().getName()).create(model);
			if ( res == 1 )
			{
				return true;
			}
		}
		catch ( SQLException sqe )
		{
			sqe.printStackTrace();			
		}
		return false;
	}
	
	public boolean delete( BaseModel baseObject )
	{
		try
		{
			// delete returns the number of rows removed; 0, meaning no matching row, gives false.
			int res = daoMap.get(baseObject.getClass().getName()).delete(baseObject);
			if ( res == 1 )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch ( SQLException sqe ) 
		{
			sqe.printStackTrace();
			return false;
		}		
	}

}
