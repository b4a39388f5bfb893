/*
 * Stores the runtime classes of S and T and uses them to test and cast the untyped objects it is
 * given. Every public entry point runs the same checks, then sends the pair to one of three
 * subclass hooks for each question: whether the drop is allowed, doing it, and describing it.
 */
package com.eviware.soapui.support.dnd.handlers;

import com.eviware.soapui.model.ModelItem;

/**
 * Handles dropping an S before or after a T (move) or copying it after a T. The navigator calls
 * the public canDrop / drop / getDropInfo, which check the types and pick the operation.
 */
public abstract class AbstractAfterModelItemDropHandler<S extends ModelItem, T extends ModelItem>
{
	/**
	 * Class objects are kept because generic types are erased at run time; isInstance and cast
	 * need them.
	 */
	private final Class<S> sourceClass;
	private final Class<T> targetClass;

	public AbstractAfterModelItemDropHandler( Class<S> sourceClass, Class<T> targetClass )
	{
		this.sourceClass = sourceClass;
		this.targetClass = targetClass;
	}

	public Class<S> getSourceClass()
	{
		return sourceClass;
	}

	public Class<T> getTargetClass()
	{
		return targetClass;
	}

	public boolean canDrop( Object source, Object target, boolean copy, boolean after )
	{
		// A null or wrongly typed source or target fails isInstance and is refused; a copy is only
		// offered after the target, so copy with after false is refused before any hook runs.
		if( !sourceClass.isInstance( source ) || !targetClass.isInstance( target ) || ( copy && !after ) )
			return false;
		S s = sourceClass.cast( source );
		T t = targetClass.cast( target );
		// The flags pick the hook: copy true calls canCopyAfter (after is true here), copy false
		// with after true calls canMoveAfter, and both false call canMoveBefore.
		return copy ? canCopyAfter( s, t ) : after ? canMoveAfter( s, t ) : canMoveBefore( s, t );
	}

	public boolean drop( Object source, Object target, boolean copy, boolean after )
	{
		// drop repeats the canDrop checks first, so a move or copy hook never runs for a pair that
		// was refused; a refused drop returns false before any hook is called.
		if( !canDrop( source, target, copy, after ) )
			return false;
		S s = sourceClass.cast( source );
		T t = targetClass.cast( target );
		return copy ? copyAfter( s, t ) : after ? moveAfter( s, t ) : moveBefore( s, t );
	}

	// null when the drop is not possible
	public String getDropInfo( Object source, Object target, boolean copy, boolean after )
	{
		if( !canDrop( source, target, copy, after ) )
			return null;
		S s = sourceClass.cast( source );
		T t = targetClass.cast( target );
		// The same flag selection as in canDrop picks which text describes the drop.
		return copy ? getCopyAfterInfo( s, t ) : after ? getMoveAfterInfo( s, t ) : getMoveBeforeInfo( s, t );
	}

	public abstract boolean canCopyAfter( S source, T target );

	public abstract boolean canMoveAfter( S source, T target );

	public abstract boolean canMoveBefore( S source, T target );

	public abstract boolean copyAfter( S source, T target );

	public abstract boolean moveAfter( S source, T target );

	public abstract boolean moveBefore( S source, T target );

	public abstract String getCopyAfterInfo( S source, T target );

	public abstract String getMoveAfterInfo( S source, T target );

	abstract String getMoveBeforeInfo( S source, T target );
}
