/*
 * Immutable pair of nullable strings with value equality, so pairs can serve as hash keys or set
 * members.
 */
package app.security;

public final class StringPair {
	public final String first;
	public final String second;

	@Override
	public int hashCode() {
		// Null fields hash as 0, so equal pairs, including both-null ones, give equal hash codes.
		int result = this.first != null ? this.first.hashCode() : 0;
		result = 31 * result + (this.second != null ? this.second.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// Null fields print as empty text, so (null, "x") renders as ": x".
		StringBuilder builder = (new StringBuilder()).append(this.first == null ? "" : this.first).append(": ");
		return builder.append(this.second == null ? "" : this.second).toString();
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) {
			return true;
		} else if(o != null && StringPair.class == o.getClass()) {
			StringPair other = (StringPair)o;
			if(this.first != null) {
				if(!this.first.equals(other.first)) {
					return false;
				}
			} else if(other.first != null) {
				return false;
			}

			if(this.second != null) {
				if(!this.second.equals(other.second)) {
					return false;
				}
			} else if(other.second != null) {
				return false;
			}

			return true;
		} else {
			return false;
		}
	}

	public StringPair(String first, String second) {
		this.first = first;
		this.second = second;
	}
}
