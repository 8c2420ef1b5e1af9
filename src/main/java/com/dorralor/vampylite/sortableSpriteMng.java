/*
 * Sprite manager that sorts its objects by ascending y before the inherited paint runs.
 */
package com.dorralor.vampylite;

class sortableSpriteMng extends spriteMng {	
	public sortableSpriteMng ( int _max ) {
		super ( _max );
	};

	@Override
	public void paint () {
		if ( nObjects > 0 ) {
			quickSort ( 0, nObjects - 1 );			
			super.paint();
		}
	}

	
	/**
	 * In-place quicksort on y with the middle element as pivot; it is not stable, so sprites with
	 * equal y may swap.
	 */
	protected void quickSort(int izq, int der) {

		
		int i = izq;
		int j = der;
	
		double pivote = objects[(izq + der) >> 1].y;
		
		do {
			while (objects[i].y < pivote) {
				i++;
			};
			
			while (objects[j].y > pivote) {
				j--;
			};
			
			if ( i <= j ) {
			
				sprite aux = objects[i];
				objects[i] = objects[j];
				objects[j] = aux;
				
				i++;
				j--;
			}
		} while (i <= j);

		
		if (izq < j) {
			quickSort( izq, j);
		}

		if (i < der) {
			quickSort( i, der);
		}
	}
}
