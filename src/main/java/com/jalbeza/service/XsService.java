/*
 * Base for services, holding an optional FinalDb handle that subclasses can use.
 */
package com.jalbeza.service;

import net.tsz.afinal.FinalDb;

public abstract class XsService {
	protected FinalDb myDb;
	
	public XsService(FinalDb db){
		myDb = db;
	}
	
	public XsService(){}
}
