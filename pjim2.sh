#!/bin/sh
# Starts pjim2 with the given arguments in the caller's working directory (settings.xml lives there).
# Build the jar first with: mvn package
exec java -jar "$(dirname "$0")/target/pjim2.jar" "$@"
