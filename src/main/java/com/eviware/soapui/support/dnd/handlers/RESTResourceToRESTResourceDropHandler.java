/*
 * Decides whether, and how, one REST resource can be dropped onto another in the tree, and then
 * does the copy or the reordering. A copy is allowed unless the target is the source itself or
 * lies below it. A move is allowed only between siblings that share the same parent resource and
 * service. The move methods turn "before" or "after" the target into an index offset on the shared
 * parent's list. The info methods fill localized help text with the two resource names.
 */
package com.eviware.soapui.support.dnd.handlers;

import com.eviware.soapui.impl.actions.multi.project.MultiRestResourceCopyAction;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.MessageSupport;

public class RESTResourceToRESTResourceDropHandler
		extends
			AbstractAfterModelItemDropHandler<RestResource, RestResource>
{
	/**
	 * Localized texts for this class; the three help IDs below are keys into it.
	 */
	public static final MessageSupport messages = MessageSupport
			.getMessages( RESTResourceToRESTResourceDropHandler.class );

	private static final String COPY_MESSAGES_HELP_ID = "RESTResourceToRESTResourceDropHandler.messages.help.copy";
	private static final String MOVE_AFTER_MESSAGES_HELP_ID = "RESTResourceToRESTResourceDropHandler.messages.help.move.after";
	private static final String MOVE_BEFORE_MESSAGES_HELP_ID = "RESTResourceToRESTResourceDropHandler.messages.help.move.before";

	public RESTResourceToRESTResourceDropHandler()
	{
		super( RestResource.class, RestResource.class );
	}

	@Override
	public boolean canCopyAfter( RestResource sourceItem, RestResource targetItem )
	{
		// Copying is refused when the source's id is found on the target or any of the target's
		// ancestors, so a resource cannot be copied into its own subtree.
		return !findParentResourceById( sourceItem.getId(), targetItem );
	}

	/**
	 * Walks up the parent chain from targetItem and returns true at the first resource whose id
	 * equals id; it ends at a resource with no parent.
	 */
	private boolean findParentResourceById( String id, RestResource targetItem )
	{
		if( targetItem.getId().equals( id ) )
			return true;
		if( targetItem.getParentResource() != null )
			return findParentResourceById( id, targetItem.getParentResource() );
		return false;
	}

	@Override
	public boolean canMoveAfter( RestResource sourceItem, RestResource targetItem )
	{
		return canMove( sourceItem, targetItem );
	}

	@Override
	public boolean canMoveBefore( RestResource sourceItem, RestResource targetItem )
	{
		return canMove( sourceItem, targetItem );
	}

	private boolean canMove( RestResource sourceItem, RestResource targetItem )
	{
		// Parents and services are compared by reference, so both resources must hang off the same
		// objects; two top-level resources match when both parents are null.
		if( sourceItem.getParentResource() == targetItem.getParentResource()
				&& sourceItem.getService() == targetItem.getService() )
			return true;
		return false;
	}

	@Override
	public boolean copyAfter( RestResource sourceItem, RestResource targetItem )
	{
		MultiRestResourceCopyAction multiRestResourceCopyAction = new MultiRestResourceCopyAction();
		// The copy is handed to the multi-copy action with the target as destination, and this
		// method reports success without checking its outcome.
		multiRestResourceCopyAction.perform( new ModelItem[] {sourceItem}, targetItem );
		return true;
	}

	@Override
	public boolean moveAfter( RestResource sourceItem, RestResource targetItem )
	{
		return move( sourceItem, targetItem, true );
	}

	@Override
	public boolean moveBefore( RestResource sourceItem, RestResource targetItem )
	{
		return move( sourceItem, targetItem, false );
	}

	private boolean move( RestResource sourceItem, RestResource targetItem, boolean after )
	{
		// A null parent means the target sits directly under its service, so the service's list is
		// reordered instead of a parent's child list.
		RestResource parentResource = targetItem.getParentResource();
		if( parentResource != null )
		{
			int sourceIndex = parentResource.getChildResourceList().indexOf( sourceItem );
			int targetIndex = adjustTargetIndex( sourceIndex, parentResource.getChildResourceList().indexOf( targetItem ),
					after );
			// moveChildResource takes the start index and a signed offset, not a destination
			// index.
			parentResource.moveChildResource( sourceIndex, targetIndex - sourceIndex );
		}
		else
		{
			RestService service = targetItem.getService();
			if( sourceItem.getService() != service )
			{
				// Resources from different services cannot be reordered against each other.
				return false;
			}
			int sourceIndex = service.getOperationList().indexOf( sourceItem );
			int targetIndex = adjustTargetIndex( sourceIndex, service.getOperationList().indexOf( targetItem ), after );
			service.moveResource( sourceIndex, targetIndex - sourceIndex );
		}
		return true;
	}

	/**
	 * Corrects the target index for the source being taken out of the list. For example, source 1
	 * moved before target 3 gives 2 (offset +1), and source 2 moved after target 0 gives 1 (offset
	 * -1).
	 */
	private int adjustTargetIndex( int sourceIndex, int targetIndex, boolean after )
	{
		int adjustedTargetIndex = targetIndex;
		if( after )
		{
			if( targetIndex < sourceIndex )
			{
				adjustedTargetIndex++;
			}
		}
		else
		{
			if( targetIndex > sourceIndex )
			{
				adjustedTargetIndex--;
			}
		}
		return adjustedTargetIndex;
	}

	@Override
	public String getCopyAfterInfo( RestResource sourceItem, RestResource targetItem )
	{
		return String.format( messages.get( COPY_MESSAGES_HELP_ID ), sourceItem.getName(), targetItem.getName() );
	}

	@Override
	public String getMoveAfterInfo( RestResource sourceItem, RestResource targetItem )
	{
		return String.format( messages.get( MOVE_AFTER_MESSAGES_HELP_ID ), sourceItem.getName(), targetItem.getName() );
	}

	@Override
	String getMoveBeforeInfo( RestResource sourceItem, RestResource targetItem )
	{
		return String.format( messages.get( MOVE_BEFORE_MESSAGES_HELP_ID ), sourceItem.getName(), targetItem.getName() );
	}

}
