#!/usr/bin/env bash
# Starts the stand-in server with the plugin: ./start.sh [folder] [version]
set -e
cd "$(dirname "$0")"
folder=${1:-run}
version=${2:-v1_18_R2}
[ -f plugin/target/plugin-1.0.0.jar ] && [ -f stubs/target/stubs-1.0.0.jar ] || mvn -q package -DskipTests
mkdir -p "$folder/plugins"
cp plugin/target/plugin-1.0.0.jar "$folder/plugins/"
exec java -jar stubs/target/stubs-1.0.0.jar "$folder" "$version"
